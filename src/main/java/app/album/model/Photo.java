/*
 * Plain data holder for one photo's id, path, orientation, height and count.
 */
package app.album.model;

public class Photo {
	public long id;
	public String path;
	public int orientation;
	public int height;
	public int count;
}
