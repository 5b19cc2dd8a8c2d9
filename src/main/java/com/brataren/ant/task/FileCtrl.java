/*
 * Static file helpers: recursive delete, and two recursive copies that mirror a source directory
 * tree under a target. One copy selects files by extension and the other by exact name. Both walk
 * subdirectories the same way, create target directories as they go, and overwrite existing files.
 */
package com.brataren.ant.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public enum FileCtrl {
	I;
	
	/**
	 * Deletes children before their directory, because File.delete only removes a directory once
	 * it is empty. Failures are ignored, and a missing path does nothing.
	 */
	static public void delete(File f) {
		if (f.exists()) {
			if (f.isFile()) {
				f.delete();
			}
	
			if (f.isDirectory()) {
				File[] files = f.listFiles();
	
				for (int i = 0; i < files.length; i++) {
					delete(files[i]);
				}
	
				f.delete();
			}
		}
	}
	
	/**
	 * A null extension disables the filter, so every file in the tree is copied.
	 */
	static public boolean copy(File pathFrom, File pathTo) {
		return copy(pathFrom,pathTo,null);
	}

	/**
	 * Mirrors the directory tree of pathFrom under pathTo. With a non-null ext, only files whose
	 * text after the last dot equals ext exactly, case included, are copied; with null, all files
	 * are. Existing targets are overwritten. It returns false only when pathFrom is missing or is a
	 * file, and leaves it in place; copy errors are printed, not returned.
	 */
	static public boolean copy(File pathFrom, File pathTo, String ext) {
		System.out.println("from:" + pathFrom.getAbsolutePath() + "   to:"
				+ pathTo.getAbsolutePath() + "    ext:" + ext);
		if (pathFrom.exists() == false) {
			System.out.println("Not exists path : " + pathFrom.getAbsolutePath());
			return(false);
		}
	
		if (pathFrom.isFile()) {
			return(false);
		}
	
		if (pathFrom.isDirectory()) {
			File[] files = pathFrom.listFiles();
			// The target directory is created before any file is checked, so source subdirectories
			// with no matching files still appear as empty directories.
			pathTo.mkdirs();
	
			for (File item : files) {
				if (item.isDirectory()) {
					File fFrom = new File(pathFrom.getAbsolutePath() + "/"
							+ item.getName());
					File fTo = new File(pathTo.getAbsolutePath() + "/"
							+ item.getName());
					System.out.println("Dir from:" + fFrom.getAbsolutePath()
							+ "   to:" + fTo.getAbsolutePath() + "    ext:" + ext);
					copy(fFrom, fTo, ext);
				} else {
					// Only files with the given extension
					if (ext != null) {
						String itemExt = "";
						String filename = item.getName();
	
						// Only the text after the last dot counts: "a.tar.gz" gives "gz". A name
						// with no dot gives "", which never equals a non-empty ext.
						int lastIndex = filename.lastIndexOf('.');
						if (lastIndex != -1) {
							itemExt = filename.substring(lastIndex + 1, filename.length());
						}
	
						if (itemExt.equals(ext) == false) {
							continue;
						}
					}
	
					FileChannel fcIn = null;
					FileChannel fcOut = null;
					try {
						fcIn = new FileInputStream(item).getChannel();
						// The target keeps the source file name and is truncated if it already
						// exists.
						fcOut = new FileOutputStream(pathTo.toString() + "/"
								+ item.getName()).getChannel();
						fcIn.transferTo(0, fcIn.size(), fcOut);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Both channels are closed even when the copy throws, so a failed file
						// does not keep handles open; close errors are only printed.
						try {
							if (fcIn != null) {
								fcIn.close();
							}
							if (fcOut != null) {
								fcOut.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} // for
		}
		
		return(true);
	}
	
	/**
	 * Walks the tree like copy, but copies only files whose name equals fileName exactly, at every
	 * depth. It prints nothing, returns false only when pathFrom is missing or is a file, and
	 * returns true even when nothing matched.
	 */
	static public boolean copyFile(File pathFrom, File pathTo,String fileName) {
		if (pathFrom.exists() == false) {
			return(false);
		}
	
		if (pathFrom.isFile()) {
			return(false);
		}
	
		if (pathFrom.isDirectory()) {
			File[] files = pathFrom.listFiles();
			pathTo.mkdirs();
	
			for (File item : files) {
				if (item.isDirectory()) {
					File fFrom = new File(pathFrom.getAbsolutePath() + "/"
							+ item.getName());
					File fTo = new File(pathTo.getAbsolutePath() + "/"
							+ item.getName());
					copyFile(fFrom, fTo,fileName);
				} else {
					if(fileName.equals(item.getName())){
						FileChannel fcIn = null;
						FileChannel fcOut = null;
						try {
							fcIn = new FileInputStream(item).getChannel();
							fcOut = new FileOutputStream(pathTo.toString() + "/"
									+ item.getName()).getChannel();
							fcIn.transferTo(0, fcIn.size(), fcOut);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								if (fcIn != null) {
									fcIn.close();
								}
								if (fcOut != null) {
									fcOut.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
	
					}
				}
			} // for
		}
		return(true);
	}
}
