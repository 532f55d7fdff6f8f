/*
 * Judges a file by its name alone, ignoring dir and case: "IMG.JPG" and "a.Png" pass, while
 * "a.gif" or a bare "jpg" does not.
 */
package com.prisaria.muzhi.activity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The images of a folder that the scan counts: the same JPEG and PNG files its query asks for.
 */
class ImageFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		String name = filename.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
