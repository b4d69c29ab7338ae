/*
 * Plain holder of a video's title, file path, duration, size and ID.
 */
package com.eldero.mengniu.chat.domain;

public class VideoEntity {
	public String title;
	public String filePath;
	public int duration;
	public int size;
	public int ID;
}
