/*
 * Tests the CopyMyFiles task and FileCtrl on files in a temporary folder. The task copies, from
 * every depth and keeping relative paths, the jpg, jpeg, png, swf and properties files plus files
 * named infomation.xml or strings.xml, and it leaves everything else. FileCtrl copies whole trees,
 * reports failure for a missing or file source, and deletes trees.
 */
package com.brataren.ant.task;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyMyFilesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File from;
	private File to;

	/**
	 * Each file's content is its own relative path, so assertCopied can check that a copy came
	 * from the right source. Calling this twice keeps the same from and to folders.
	 */
	private void write(String... paths) throws IOException {
		from = new File(tmp.getRoot(), "from");
		to = new File(tmp.getRoot(), "to");
		for (String path : paths) {
			File f = new File(from, path);
			// Makes the nested folders that paths such as "b/e/f.swf" need.
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), path.getBytes());
		}
	}

	private void assertCopied(String path) throws IOException {
		assertEquals(path, new String(Files.readAllBytes(new File(to, path).toPath())));
	}

	private void copyMyFiles(String fromPath) {
		CopyMyFiles task = new CopyMyFiles();
		task.setFrom(fromPath);
		task.setTo(to.getPath());
		task.execute();
	}

	@Test
	public void copiesThemeFilesAtEveryDepthAndLeavesTheRest() throws IOException {
		String[] copied = {"a.jpg", "b/c.jpeg", "b/d.png", "b/e/f.swf", "g.properties", "b/infomation.xml", "b/e/strings.xml"};
		// These show that an uppercase ".PNG", a plain "other.xml" and a name with ".bak" after
		// infomation.xml are not copied.
		String[] left = {"h.txt", "b/other.xml", "b/e/i.PNG", "b/e/infomation.xml.bak"};
		write(copied);
		write(left);
		copyMyFiles(from.getPath());
		for (String path : copied) {
			assertCopied(path);
		}
		for (String path : left) {
			assertFalse(path, new File(to, path).exists());
		}
	}

	@Test
	public void emptyFromCopiesNothing() throws IOException {
		write("a.png");
		copyMyFiles("");
		// With an empty source the target folder is never even created.
		assertFalse(to.exists());
	}

	@Test
	public void copyWithoutExtensionCopiesEveryFileAndFailsOnMissingOrFileSource() throws IOException {
		write("h.txt", "b/e/noext");
		assertTrue(FileCtrl.copy(from, to));
		assertCopied("h.txt");
		assertCopied("b/e/noext");
		assertFalse(FileCtrl.copy(new File(from, "missing"), to, "png"));
		assertFalse(FileCtrl.copyFile(new File(from, "missing"), to, "strings.xml"));
		// A plain file as the source fails even when its extension matches, and it is left in
		// place.
		assertFalse(FileCtrl.copy(new File(from, "h.txt"), to, "txt"));
		assertFalse(FileCtrl.copyFile(new File(from, "h.txt"), to, "h.txt"));
		assertTrue(new File(from, "h.txt").exists());
	}

	@Test
	public void deleteRemovesTheWholeTreeAndIgnoresAMissingPath() throws IOException {
		write("a.png", "b/e/f.swf");
		FileCtrl.delete(from);
		assertFalse(from.exists());
		// A second delete of the now-missing tree must not throw.
		FileCtrl.delete(from);
	}
}
