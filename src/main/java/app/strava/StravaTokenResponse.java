package app.strava;

/**
 * Reply of the Strava token exchange (Gson fills the fields by their JSON names).
 */
public final class StravaTokenResponse {
	private String token_type = "";
	private String access_token = "";
	private String refresh_token = "";
	private long expires_at;
	private String state = "";

	public String getToken_type() {
		return token_type;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public long getExpires_at() {
		return expires_at;
	}

	public String getState() {
		return state;
	}

	/**
	 * The tokens themselves are left out of the text, which is logged.
	 */
	@Override
	public String toString() {
		return "StravaTokenRespone(token_type='" + token_type + "', access_token='" + (access_token == null || access_token.isEmpty() ? "" : "…")
				+ "', refresh_token='" + (refresh_token == null || refresh_token.isEmpty() ? "" : "…") + "', expires_at=" + expires_at + ", state='" + state + "')";
	}
}
