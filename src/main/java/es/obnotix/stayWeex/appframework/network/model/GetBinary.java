package es.obnotix.stayWeex.appframework.network.model;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetBinary {

    // "." is the base URL itself.
    @GET(".")
    Call<Binary> getBinaryData();
}
