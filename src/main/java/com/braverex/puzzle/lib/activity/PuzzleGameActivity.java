/*
 * Decodes the picture, cuts it into nine tiles and shuffles their order until it is unsolved,
 * while the grid's adapter draws tiles[order.get(position)] and dims the selected cell. Each tap
 * goes to tap, which either selects a position or swaps two, then checks isSolved and redraws
 * through notifyDataSetChanged.
 */
package com.braverex.puzzle.lib.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.braverex.puzzle.lib.PuzzleManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picture named by the "image" extra, cut into 3 x 3 shuffled tiles. Tapping two tiles swaps
 * them; once every tile is home the picture is unlocked and the activity finishes.
 */
public class PuzzleGameActivity extends ActionBarActivity {

	/**
	 * Tile t belongs at row t / 3, column t % 3.
	 */
	private final Bitmap[] tiles = new Bitmap[9];
	/** The index of the tile that stands at each position. */
	private final List<Integer> order = new ArrayList<>();
	/**
	 * Holds a grid position, not a tile index; -1 means no cell is waiting for a partner.
	 */
	private int selected = -1;
	private String image;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		image = getIntent().getExtras().getString("image");
		Bitmap picture;
		try {
			picture = PuzzleManager.getInstance().loadBitmap(
					PuzzleManager.getInstance().getImageFolder() + "/" + image);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Integer division drops the remainder: a 100x100 picture gives 33x33 tiles and leaves its
		// last pixel row and column out.
		int w = picture.getWidth() / 3, h = picture.getHeight() / 3;
		for (int t = 0; t < 9; t++) {
			tiles[t] = Bitmap.createBitmap(picture, t % 3 * w, t / 3 * h, w, h);
			order.add(t);
		}
		// The first check sees the unshuffled order, so at least one shuffle always runs, and a
		// shuffle that lands on the solved order (1 in 362880) is redone.
		while (isSolved()) {
			Collections.shuffle(order);
		}

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(adapter = new BaseAdapter() {
			public int getCount() {
				return 9;
			}

			public Object getItem(int position) {
				return order.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View view, ViewGroup group) {
				ImageView tile = view == null ? new ImageView(PuzzleGameActivity.this) : (ImageView) view;
				tile.setAdjustViewBounds(true);
				tile.setImageBitmap(tiles[order.get(position)]);
				tile.setAlpha(position == selected ? 0.5f : 1f);
				return tile;
			}
		});
		grid.setOnItemClickListener((parent, view, position, id) -> tap(position));
		setContentView(grid);
	}

	/** The first tap selects a tile, the second swaps it with the tapped one. */
	private void tap(int position) {
		if (selected < 0) {
			selected = position;
		} else {
			// Tapping the selected cell again swaps it with itself, which only clears the
			// selection.
			Collections.swap(order, selected, position);
			selected = -1;
			if (isSolved()) {
				PuzzleManager.getInstance().unlockImage(image);
				Toast.makeText(getApplicationContext(), "Puzzle solved", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		adapter.notifyDataSetChanged();
	}

	private boolean isSolved() {
		for (int p = 0; p < 9; p++) {
			// The list holds Integer objects, so this comparison unboxes them and compares values
			// rather than references.
			if (order.get(p) != p) {
				return false;
			}
		}
		return true;
	}
}
