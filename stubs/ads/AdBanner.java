// Stand-in for the ad network's banner: a plain view showing "Ad".
package ads;

import android.content.Context;
import android.widget.TextView;

public class AdBanner extends TextView {
	public AdBanner(Context context) {
		super(context);
		setText("Ad");
	}
}
