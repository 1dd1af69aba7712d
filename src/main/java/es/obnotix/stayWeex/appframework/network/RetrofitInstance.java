package es.obnotix.stayWeex.appframework.network;

import retrofit2.Retrofit;

public class RetrofitInstance {

    /**
     * One instance is shared for the whole process.
     */
    private static Retrofit retrofit = null;

    /**
     * baseURL takes effect only on the first call; later calls return the first instance and
     * ignore their argument.
     */
    public static Retrofit getRetrofitInstance(String baseURL){

        if(retrofit==null){

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .build();

        }
        return retrofit;
    }

}
