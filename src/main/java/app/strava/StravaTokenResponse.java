package app.strava;

public final class StravaTokenResponse {
	/**
	 * Always returns a fixed string with empty and zero fields, whatever the instance holds.
	 */
	@Override
	public String toString() {
		return "StravaTokenRespone(token_type='', access_token='', refresh_token='', expires_at=0, state='')";
	}
}
