/*
 * Holds one song's name, album, path, id, cover bitmap and a selected flag. equals and hashCode
 * are not overridden, so two instances are equal only when they are the same object.
 */
package com.briredor.cyclingworkout.Adapter;

import android.graphics.Bitmap;

public class PojoSong {
	String SongName;
	String SongAlbum;
	String SongPath;
	int SongId;
	/**
	 * The cover image is held as a decoded Bitmap.
	 */
	Bitmap songImage;
	private boolean isSelected;

	public boolean isSelected()
	{
	    return isSelected;
	}

	public void setSelected(boolean isSelected) 
	{
	    this.isSelected = isSelected;
	}
	public String getSongName() {
		return SongName;
	}

	public void setSongName(String songName) {
		SongName = songName;
	}

	public String getSongAlbum() {
		return SongAlbum;
	}

	public void setSongAlbum(String songAlbum) {
		SongAlbum = songAlbum;
	}

	public int getSongId() {
		return SongId;
	}

	public void setSongId(int songId) {
		SongId = songId;
	}

	public String getSongPath() {
		return SongPath;
	}

	public void setSongPath(String songPath) {
		SongPath = songPath;
	}

	public Bitmap getSongImage() {
		return songImage;
	}

	public void setSongImage(Bitmap songImage) {
		this.songImage = songImage;
	}

	
}
