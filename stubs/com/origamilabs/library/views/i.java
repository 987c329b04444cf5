// Stand-in for the grid library's item click listener, under the callers' names.
package com.origamilabs.library.views;

import android.view.View;

public interface i {
	void a(StaggeredGridView grid, View view, int position, long id);
}
