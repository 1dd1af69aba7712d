/*
 * Builds one shared Retrofit client with a Gson converter on the first call. Later calls return
 * that client and ignore their baseURL, so the first caller's base URL applies.
 */
package es.obnotix.stayWeex.appframework.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {

    private static Retrofit retrofit = null;

    public static Retrofit getRetrofitInstance(String baseURL){

        if(retrofit==null){

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return retrofit;
    }

}
