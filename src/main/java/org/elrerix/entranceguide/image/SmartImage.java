/*
 * Declares one contract: produce a Bitmap when given an Android Context.
 */
package org.elrerix.entranceguide.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage
{  

	 public Bitmap getBitmap(final Context context);

}
