/*
 * Builds a 3 by 3 grid of ImageViews, loads a picture picked through the system document picker,
 * crops its centre to a square whose side divides by three and cuts nine tiles. order maps each
 * cell to the tile it shows, with GAP marking the empty cell; shuffle resets it to the solved
 * order and makes random legal slides, and slide moves a tapped neighbour of the gap into it. show
 * redraws every cell from order, and once solved the gap tile is drawn too, so the whole picture
 * appears.
 */
package com.fenvelia.spres.puzzle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.robin.cemic.R;

import java.io.InputStream;
import java.util.Random;

/**
 * A sliding puzzle: the picked picture is cut into 3 by 3 tiles, the last left out as the gap,
 * and shuffled by random slides so it can always be solved. A tile beside the gap slides into it
 * when tapped.
 */
public class Act_Puzzle_Game extends AppCompatActivity {

    private static final int PICTURE_REQUEST = 1024;
    private static final int SIDE = 3;
    /**
     * Tile 8, the bottom-right one, is the gap.
     */
    private static final int GAP = SIDE * SIDE - 1;

    private final Random random = new Random();
    private final ImageView[] cells = new ImageView[SIDE * SIDE];
    private Bitmap[] tiles;
    /** order[cell] is the tile shown in that cell; GAP marks the empty cell. */
    private final int[] order = new int[SIDE * SIDE];
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_game);
        stateText = findViewById(R.id.textPuzzleState);
        LinearLayout board = findViewById(R.id.puzzleBoard);
        for (int row = 0; row < SIDE; row++) {
            LinearLayout line = new LinearLayout(this);
            // Height 0 with weight 1 shares the board's height equally among the three rows; the
            // cells share each row's width the same way.
            board.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (int column = 0; column < SIDE; column++) {
                // Cells are numbered row by row: row 1, column 2 is cell 5.
                final int cell = row * SIDE + column;
                ImageView view = new ImageView(this);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setPadding(1, 1, 1, 1);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        slide(cell);
                    }
                });
                line.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                cells[cell] = view;
            }
        }

        findViewById(R.id.buttonPicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
                startActivityForResult(intent, PICTURE_REQUEST);
            }
        });
        findViewById(R.id.buttonShuffle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuffle();
            }
        });
        findViewById(R.id.buttonTutup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICTURE_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picture = load(data.getData());
        if (picture == null) {
            Toast.makeText(this, "Sorry, that picture can't be read", Toast.LENGTH_LONG).show();
            return;
        }
        // Floors the shorter side to a multiple of SIDE and centres the crop: a 1000 by 800
        // picture gives size 798, left 101, top 1 and tile 266.
        int size = Math.min(picture.getWidth(), picture.getHeight()) / SIDE * SIDE;
        int left = (picture.getWidth() - size) / 2;
        int top = (picture.getHeight() - size) / 2;
        int tile = size / SIDE;
        tiles = new Bitmap[SIDE * SIDE];
        for (int i = 0; i < tiles.length; i++) {
            // Tile i comes from column i % SIDE and row i / SIDE of the crop: tile 5 starts at
            // (left + 532, top + 266).
            tiles[i] = Bitmap.createBitmap(picture, left + i % SIDE * tile, top + i / SIDE * tile, tile, tile);
        }
        // Enabled once tiles exist, since show reads them.
        findViewById(R.id.buttonShuffle).setEnabled(true);
        shuffle();
    }

    private Bitmap load(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Random slides from the solved order, so the puzzle stays solvable; never left solved. */
    private void shuffle() {
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // The 200 moves are repeated whenever they end in the solved order, so a new game never
        // starts solved.
        do {
            for (int move = 0; move < 200; move++) {
                int gap = gapCell();
                int[] steps = {-SIDE, SIDE, -1, 1};
                // A step that leaves the board or wraps a row is rejected by besideGap and that
                // move is wasted: gap at cell 2 plus 1 gives cell 3, one row and two columns away.
                int step = steps[random.nextInt(steps.length)];
                if (besideGap(gap + step, gap)) {
                    // Each accepted move is a legal slide of the gap, which keeps the order
                    // reachable from solved.
                    order[gap] = order[gap + step];
                    order[gap + step] = GAP;
                }
            }
        } while (solved());
        stateText.setText("Tap a tile beside the gap");
        show();
    }

    private void slide(int cell) {
        // Taps do nothing before a picture is cut or after the puzzle is solved.
        if (tiles == null || solved()) {
            return;
        }
        int gap = gapCell();
        if (!besideGap(cell, gap)) {
            return;
        }
        // The tapped tile moves into the gap cell and the tapped cell becomes the gap.
        order[gap] = order[cell];
        order[cell] = GAP;
        show();
        if (solved()) {
            stateText.setText("Solved!");
        }
    }

    private int gapCell() {
        for (int cell = 0; cell < order.length; cell++) {
            if (order[cell] == GAP) {
                return cell;
            }
        }
        // Reached only while order has no GAP, as in the all-zero array before the first shuffle.
        return -1;
    }

    /** Cells that share a side with the gap. */
    private static boolean besideGap(int cell, int gap) {
        // Rejects off-board cells, such as gap - SIDE when the gap is in the top row.
        if (cell < 0 || cell >= SIDE * SIDE) {
            return false;
        }
        int rows = Math.abs(cell / SIDE - gap / SIDE);
        int columns = Math.abs(cell % SIDE - gap % SIDE);
        // Sharing a side means a row-plus-column distance of exactly 1: cells 4 and 7 qualify,
        // cells 2 and 3 (1 + 2) do not.
        return rows + columns == 1;
    }

    private boolean solved() {
        for (int cell = 0; cell < order.length; cell++) {
            if (order[cell] != cell) {
                return false;
            }
        }
        return true;
    }

    private void show() {
        for (int cell = 0; cell < cells.length; cell++) {
            // Once solved, the GAP tile is drawn in its cell like the others, completing the
            // picture.
            boolean gap = order[cell] == GAP && !solved();
            cells[cell].setImageBitmap(gap ? null : tiles[order[cell]]);
            // Gives screen readers the tile number or "gap" for each cell.
            cells[cell].setContentDescription(gap ? "gap" : "tile " + order[cell]);
        }
    }
}
