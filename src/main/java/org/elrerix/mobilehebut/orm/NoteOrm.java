/*
 * ActiveAndroid model for the NoteOrm table; each public field maps to the column of the same
 * name, and the no-argument constructor lets the library build rows.
 */
package org.elrerix.mobilehebut.orm;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 备忘录，ORM
 *
 */
@Table(name = "NoteOrm")
public class NoteOrm extends Model {
	@Column(name = "UserId")
	public String UserId;
	@Column(name = "Content")
	public String Content;
	@Column(name = "ImagePath")
	public String ImagePath;
	@Column(name = "Time")
	public Integer Time;
	@Column(name = "NoteType")
	public Integer NoteType;

	public NoteOrm() {
		super();
	}

}
