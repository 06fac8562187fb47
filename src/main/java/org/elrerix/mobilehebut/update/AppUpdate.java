/*
 * Mutable holder of five public fields, each starting empty or zero.
 */
package org.elrerix.mobilehebut.update;

public class AppUpdate {
	public String _package = "";
	public int _versionCode = 0;
	public String _versionName = "";
	public String _url = "";
	public long _size = 0;
}
