/*
 * Builds Graph API request URLs as plain strings. Each getter joins StaticValues.server applied to
 * the Graph base address, an id, and a query that carries the shared static token. Call
 * setAccessToken first, because each getter reads the token at the moment it runs.
 */
package com.garbelix.helpers;

public class FacebookHelper {
	private static String accessToken = null;
	
	private static final String graphUrlOnly = "https://graph.facebook.com/";
	
	public static void setAccessToken(String value)
	{
		accessToken = value;
	}
	
	public static String getAlbums(String userName)
	{
		return  StaticValues.server(graphUrlOnly) + userName + "/albums" + accessTokenUrl + accessToken;
	}
	
	public static String getAlbumCover(String albumCoverId)
	{
		
		return  StaticValues.server(graphUrlOnly) + albumCoverId + accessTokenUrl + accessToken;
	}
	
	private static String accessTokenUrl = "?access_token=";
	private static final String albumPhotos = "?fields=photos";
	private static String andAccessTokenUrl = "&access_token=";
	
	public static String getAlbumPhotos(String albumId)
	{
		
		// The token follows & rather than ? because ?fields=photos has already opened the query
		// string.
		return  StaticValues.server(graphUrlOnly) + albumId + albumPhotos + andAccessTokenUrl + accessToken;
		
	}
	
	private static final String profPicture = "picture";
}
