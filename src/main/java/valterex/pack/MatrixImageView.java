/*
 * An ImageView subclass with no behaviour of its own, inflatable from XML through its
 * attribute-set constructor.
 */
package valterex.pack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MatrixImageView extends ImageView {

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
