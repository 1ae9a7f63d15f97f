/*
 * Groups photos under a named album, which sorts by photo count and returns photos by index.
 */
package app.album.model;

import java.util.ArrayList;
import java.util.List;

public class Album implements Comparable{
	public int id;
	public String name;
	public List<Photo> photos = new ArrayList<>();

	public void addPhoto(Photo photo) {
		photos.add(photo);
	}

	// Albums with more photos sort first
	@Override
	public int compareTo(Object another) {
		return ((Album) another).photos.size() - photos.size();
	}

	/**
	 * Returns null instead of throwing when the index is negative or past the last photo.
	 */
	public Photo getPhoto(int currentAlbum) {
		if (currentAlbum >= 0 && currentAlbum<photos.size())
			return photos.get(currentAlbum);
		return null;
	}
}
