/*
 * Holds one song's name, album, path and id plus a selected flag. equals and hashCode look only at
 * SongId, so two objects with the same id count as equal even when their other fields differ, and
 * a hash set keeps just one of them.
 */
package com.briredor.cyclingworkout.Adapter;

public class PojoSelected {
	String SongName;
	String SongAlbum;
	String SongPath;
	int SongId;
	/**
	 * The selected flag is left out of equals, hashCode and toString.
	 */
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

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on the id: SongId 5 gives 31 * 1 + 5 = 36.
		result = prime * result + SongId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass means an instance of a subclass never equals a PojoSelected.
		if (getClass() != obj.getClass())
			return false;
		PojoSelected other = (PojoSelected) obj;
		if (SongId != other.SongId)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PojoSelected [SongName=" + SongName + ", SongAlbum="
				+ SongAlbum + ", SongPath=" + SongPath + ", SongId=" + SongId
				+ "]";
	}

	
}
