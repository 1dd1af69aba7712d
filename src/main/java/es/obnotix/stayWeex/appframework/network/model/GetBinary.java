package es.obnotix.stayWeex.appframework.network.model;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetBinary {

    @GET
    Call<Binary> getBinaryData();
}
