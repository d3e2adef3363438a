/*
 * Callback for a tap on the grid, given the index of the tapped photo.
 */
package com.fentanex.emo.wallpapers;

public interface OnPhotoClickListener {

	void openPhotoDetail(int index);
}
