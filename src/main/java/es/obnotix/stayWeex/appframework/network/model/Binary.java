/*
 * Holds a single token string, the response type of GetBinary's call; Gson fills it by the field
 * name Token.
 */
package es.obnotix.stayWeex.appframework.network.model;

public class Binary {

        private String Token;

        public Binary(String token) {
            this.Token = token;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            this.Token = token;
        }

}
