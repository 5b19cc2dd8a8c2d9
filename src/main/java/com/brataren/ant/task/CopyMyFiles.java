/*
 * Ant task that copies selected files from the directory tree named by "from" into the same
 * relative places under "to". It copies every file whose extension is jpg, jpeg, png, swf or
 * properties, matched case-sensitively, plus every file named infomation.xml or strings.xml at any
 * depth.
 */
package com.brataren.ant.task;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class CopyMyFiles extends Task {
	private String from;
	private String to;
	
	
	public CopyMyFiles() {
		super();
	}
	
	@Override
	public void execute() throws BuildException {
		// An empty "from" skips every copy; "to" is used as given.
		if (from.length() != 0) {
			File f = new File(from);
			File t = new File(to);
			
			FileCtrl.copy(f, t, "jpg");
			FileCtrl.copy(f, t, "jpeg");
			FileCtrl.copy(f, t, "png");
			FileCtrl.copy(f, t, "swf");
			FileCtrl.copy(f, t, "properties");
			
			FileCtrl.copyFile(f, t, "infomation.xml");
			FileCtrl.copyFile(f, t, "strings.xml");
		}
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}


}
