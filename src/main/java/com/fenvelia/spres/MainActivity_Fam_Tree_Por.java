/*
 * Builds a family tree on screen, one member at a time. The user picks a photo and types a name,
 * and each Done press advances a step counter: the first press sets the title, the second creates
 * the root member, and each later press adds a child of the root. Child names and node models are
 * kept in two parallel lists, so a tapped node can be found by its name and removed through the
 * tree editor. The save button hides the controls and takes a snapshot of the layout. Two seconds
 * later a background task writes the snapshot as a JPEG into a pictures subfolder and then enables
 * sharing that file.
 */
package com.fenvelia.spres;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.gyso.treeview.TreeViewEditor;
import com.gyso.treeview.model.NodeModel;
import com.gyso.treeview.model.TreeModel;
import com.robin.cemic.R;
import com.fenvelia.spres.databinding.ActivityMainBinding;
import com.fenvelia.spres.tree.NodeAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity_Fam_Tree_Por extends AppCompatActivity {
    public static final String TAG = MainActivity_Fam_Tree_Por.class.getSimpleName();
    /**
     * Holds nodes for the remove button, which pops from it; onNodeClicked pushes and pops in one
     * go, so that path leaves the stack's size unchanged.
     */
    private final Stack<NodeModel<com.fenvelia.spres.tree.MemberNode>> nodeStack = new Stack<>();
    private static String bannerAdUnitId;
    private FrameLayout adContainer;
    private AdView adView;
    private Bitmap snapshot;
    static String timeStamp; //time stamp format for CEXMI saved file
    private Uri imageUri;
    /**
     * Counts Done presses from -1: at -1 the text becomes the title, at 0 it names the root, and
     * at n of 1 or more it names the n-th child, so nodes holds n entries after that press.
     */
    private int nodeStep;
    private String nodeName;
    private String sharedImagePath;

    private ActivityMainBinding binding;
    TreeViewEditor treeEditor;
    TreeModel<com.fenvelia.spres.tree.MemberNode> treeBuilder;
    NodeModel<com.fenvelia.spres.tree.MemberNode> rootNode;
    /**
     * Set only to the root, so every member added later becomes a direct child of the root.
     */
    private NodeModel<com.fenvelia.spres.tree.MemberNode> anchorNode;
    private NodeModel<com.fenvelia.spres.tree.MemberNode> poppedNode;
    private int selectedIndex;
    /**
     * Used only to post and cancel the delayed hiding of the scale label.
     */
    private Handler handler = new Handler();
    /**
     * Parallel to nodeNames: index i in one matches index i in the other, both are appended
     * together in the Done handler, and the root is in neither.
     */
    ArrayList<NodeModel<com.fenvelia.spres.tree.MemberNode>> nodes = new ArrayList<>();
    ArrayList<String> nodeNames = new ArrayList<>();
    InterstitialAd interstitialAd;

    public MainActivity_Fam_Tree_Por() {
        new AtomicInteger();
    }

    /**
     * Creates a fresh AdView on each call and replaces whatever the container held, then sizes it
     * from the container width before the request; it reads bannerAdUnitId, so onCreate must set
     * that first.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(bannerAdUnitId);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void openImagePicker() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // one photo per member
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        }
        startActivityForResult(intent, 1024);
    }

    /**
     * Builds the root from whatever imageUri and nodeName the last photo pick and Done press left,
     * and makes it the anchor for all later children.
     */
    private void setupTreeData(NodeAdapter adapter) {
        rootNode = new NodeModel<>(new com.fenvelia.spres.tree.MemberNode(imageUri, nodeName));
        treeBuilder = new TreeModel<>(rootNode);
        anchorNode = rootNode;
        treeBuilder.addNode(anchorNode);
        adapter.setTreeModel(treeBuilder);
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner; for example, 1080 px
     * at density 2.75 gives 392 dp after truncation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get the ad size for this width and return it for the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private com.gyso.treeview.line.BaseLine createLine() {
        return new com.gyso.treeview.line.AngledLine();
    }

    /** Creates a layout manager for the tree view. */
    private com.gyso.treeview.layout.TreeLayoutManager createLayoutManager() {
        com.gyso.treeview.line.BaseLine line = createLine();
        return new com.gyso.treeview.layout.VerticalTreeLayoutManager(
                this, 50, 20, line);
    }

    /** Sets up the tree view with layout and adapter. */
    private void setupTreeView() {
        // The adapter and layout manager go on the view before the tree model is set, and the
        // editor is fetched only after that; the Done handler's child branch relies on the
        // treeEditor field set here.
        NodeAdapter adapter = new NodeAdapter();
        com.gyso.treeview.layout.TreeLayoutManager layoutManager = createLayoutManager();
        binding.baseTreeView.setAdapter(adapter);
        binding.baseTreeView.setTreeLayoutManager(layoutManager);
        setupTreeData(adapter);

        treeEditor = binding.baseTreeView.getEditor();
        bindTreeListeners(treeEditor, adapter);
    }

    /** Pops the last cached node and hands it to the tree editor. */
    private void restoreNodeFromStack(TreeViewEditor editor, View v) {
        // An empty stack only shows a toast; otherwise the most recent node is popped and removed,
        // and its parent is kept in poppedNode.
        if (nodeStack.isEmpty()) {
            Toast.makeText(this, "Ohs, cache is empty. Add some nodes first!", Toast.LENGTH_SHORT).show();
            return;
        }
        NodeModel<com.fenvelia.spres.tree.MemberNode> node = nodeStack.pop();
        poppedNode = node.getParentNode();
        editor.removeNode(node);
    }

    /** Finds the clicked node by its name and hands it to the tree editor. */
    private void onNodeClicked(TreeViewEditor editor, View v, NodeModel node) {
        String name = ((com.fenvelia.spres.tree.MemberNode) node.getValue()).name;
        // The root is in none of the lists, so a tap on it removes nothing.
        if (!nodeNames.contains(name)) return;
        // The loop scans every name without stopping; the Done handler rejects duplicates, so
        // there is a single match, and its index also locates the node in nodes.
        selectedIndex = 0;
        for (int i = 0; i < nodeNames.size(); i++) {
            if(name.equals(nodeNames.get(i)))
                selectedIndex = i;
        }
        poppedNode = nodes.get(selectedIndex);
        // Pushing and then popping at once leaves the stack as it was; the node removed is the
        // clicked one, and poppedNode ends as its parent.
        nodeStack.push(poppedNode);

        NodeModel<com.fenvelia.spres.tree.MemberNode> clickedNode = nodeStack.pop();
        poppedNode = clickedNode.getParentNode();
        // The name stays in nodeNames and the model stays in nodes, so a removed member's name is
        // still refused as a duplicate.
        editor.removeNode(clickedNode);
    }





    /** Hides the scale percentage text view. */
    private void hideScaleText() {
        binding.scalePercent.setVisibility(View.GONE);
    }

    /** Loads an interstitial ad. */
    private void loadInterstitialAd() {
        // The loaded ad is kept in interstitialAd until it is shown or a load fails, and either
        // event clears it, so one reference serves for at most one showing.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                this,
                getApplicationContext().getResources().getString(R.string.inter_ad_unit_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Set properties for the interstitial ad
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }




    /** Binds listeners for interactions such as switch, click, and drag events. */
    void bindTreeListeners(TreeViewEditor editor, NodeAdapter adapter) {
        // Dragging is enabled from the start, before the switch is ever touched.
        editor.requestMoveNodeByDragging(true);
        binding.dragEditModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> editor.requestMoveNodeByDragging(isChecked));

        binding.viewCenterBt.setOnClickListener(v -> editor.focusMidLocation());
        binding.removeNodeBt.setOnClickListener(v -> restoreNodeFromStack(editor, v));
        adapter.setOnItemClickListener((v, node) -> onNodeClicked(editor, v, node));

        // The token tags each posted hide runnable, so removeCallbacksAndMessages cancels only
        // those and the countdown restarts on every scale event.
        Object handleToken = new Object();
        Runnable hideScaleTextRunnable = this::hideScaleText;

        binding.baseTreeView.setTreeViewControlListener(new com.gyso.treeview.listener.TreeViewControlListener() {
            @Override
            public void onScaling(int scaleStep, int scalePercentage) {
                Log.e(TAG, "onScaling: " + scaleStep + "  " + scalePercentage);
                binding.scalePercent.setVisibility(View.VISIBLE);
                // A scaleStep of 1 or -1 marks a zoom limit; any other step shows the percentage,
                // so 150 gives "150%".
                if (scaleStep == 1)
                    binding.scalePercent.setText("MAX");
                else if ( scaleStep == -1 ) {
                    binding.scalePercent.setText("MIN");
                }
                else binding.scalePercent.setText( scalePercentage +"%");

                // hide the label 2 s after the last scale change
                handler.removeCallbacksAndMessages(handleToken);
                handler.postAtTime(hideScaleTextRunnable, handleToken, SystemClock.uptimeMillis() + 2000);
            }

            @Override
            public void onDragMoveNodesHit(NodeModel<?> draggingNode,
                                                   NodeModel<?> hittingNode,
                                                   View draggingView,
                                                   View hittingView) {

                Log.e(TAG, "onDragMoveNodesHit: draging[" + draggingNode + "]hittingNode[" + hittingNode + "]");

            }
        });
    }

    /** Handles activity result for image picking. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is RESULT_CANCELED, so a dismissed picker leaves imageUri as it was.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            if (data == null || data.getData() == null) {
                return;
            }
            // The MIME type comes from the content resolver and must contain "image" or "Image"; a
            // missing or other type is ignored.
            String type = getContentResolver().getType(data.getData());
            if (type == null || (!type.contains("Image") && !type.contains("image"))) {
                return;
            }
            // A valid photo hides the photo button and opens an empty name field, so each member
            // is entered photo first, then name.
            imageUri = data.getData();
            binding.buttonPhoto.setVisibility(View.GONE);
            binding.editAnimText.setVisibility(View.VISIBLE);
            binding.editAnimText.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CALL THE CONTENT VIEW
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // Installs a VM policy built with no detections, replacing any earlier one, so no VM
        // checks are active; the share button later sends a file Uri.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Stored in a static field before the banner load is posted below, because loadBannerAd
        // reads it.
        bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
        loadInterstitialAd();


        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Initialize the ad container layout
        adContainer = findViewById(R.id.ad_view_container);
        // Posting to the container defers the banner until after layout, when the container
        // usually has a width for getAdSize.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });

        nodeStep = -1;

        binding.editAnimText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Spaces become line breaks, so "Big Tree" shows on two lines; the duplicate
                    // check below compares this converted form.
                    nodeName = binding.editAnimText.getText().toString().trim().replace(" ", System.getProperty("line.separator"));

                    // Only child names are in nodeNames, so the title and root name are not
                    // checked; returning true on a match keeps the field open for another try.
                    for (int i = 0; i < nodeNames.size(); i++) {
                        if (nodeName.equals(nodeNames.get(i))) {
                            Toast.makeText(getApplicationContext(), "Name already exist, please type other name", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }

                    if (nodeStep == -1) {
                        binding.textTitle.setText(binding.editAnimText.getText().toString());
                    } else if (nodeStep == 0) {
                        // The root is built here and treeEditor becomes available; the child
                        // branch needs both, so this step must run first.
                        setupTreeView();
                    } else {
                        nodeNames.add(nodeName);
                        nodes.add(new NodeModel<>(new com.fenvelia.spres.tree.MemberNode(imageUri, nodeName)));
                        // After the add, nodes holds nodeStep entries, so nodeStep - 1 is the new
                        // node; on the first child nodeStep is 1 and index 0 is used.
                        treeEditor.addChildNodes(anchorNode, nodes.get(nodeStep - 1));
                        binding.buttonSave.setVisibility(View.VISIBLE);
                        binding.viewCenterBt.setVisibility(View.VISIBLE);
                        binding.textInfoRemove.setVisibility(View.VISIBLE);
                    }
                    // The check runs before the increment, so the drag switch appears from the
                    // second child onward.
                    if (nodeStep >= 2)
                        binding.dragEditModeSwitch.setVisibility(View.VISIBLE);
                    nodeStep++;
                    // Each accepted name hides the field and shows the photo button again, ready
                    // for the next member.
                    binding.buttonPhoto.setVisibility(View.VISIBLE);
                    binding.editAnimText.setVisibility(View.GONE);
                    binding.editAnimText.setHint("Click to write node name");
                }
                // False is returned after a successful Done and for every other action, which
                // leaves the default editor-action handling in place.
                return false;
            }
        });

        binding.addNodesBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        binding.buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every control is hidden before the drawing cache is read, and SaveImageTask
                // shows them again when it finishes.
                binding.dragEditModeSwitch.setVisibility(View.GONE);
                binding.buttonSave.setVisibility(View.GONE);
                binding.buttonPhoto.setVisibility(View.GONE);
                binding.textInfoRemove.setVisibility(View.GONE);
                binding.viewCenterBt.setVisibility(View.GONE);
                binding.buttonShare.setVisibility(View.GONE);

                binding.layoutInduk.setDrawingCacheEnabled(true);
                binding.layoutInduk.buildDrawingCache();
                // The bitmap is taken now and the timer shown after it; the file name and the save
                // follow two seconds later on the main looper.
                snapshot = binding.layoutInduk.getDrawingCache();
                binding.textTimer.setVisibility(View.VISIBLE);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The timestamp has the form year_month_day_hourminutesecond, and
                        // SaveImageTask reads it for the write, the media scan and the share path,
                        // so all three build the same file path.
                        timeStamp = new SimpleDateFormat("yyyy_MM_dd_HHmmss").format(Calendar.getInstance().getTime());

                        new SaveImageTask(MainActivity_Fam_Tree_Por.this, snapshot).execute();
                    }
                }, 2000);

            }
        });

        binding.buttonPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePicker();
            }
        });

        binding.buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sharedImagePath is set only by a successful save, and this button becomes
                // visible only after one.
                Uri imageUri = Uri.fromFile(new File(sharedImagePath));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/*");
                shareIntent = Intent.createChooser(shareIntent, "Share image...");
                // The chooser is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(shareIntent);
            }
        });

    }


    /**
     * Writes the snapshot off the main thread, then on the main thread reports the result and
     * restores the controls; the context argument is not stored.
     */
    public class SaveImageTask extends AsyncTask<Void, String, Void> {
        private boolean failed;
        private Bitmap bitmap;

        public SaveImageTask(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The whole JPEG at quality 100 is built in memory first, so its full length is
                // known for the progress percentage.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes.toByteArray());
                TextActivity.createPicturesFolder("_CEXMI");
                OutputStream outputStream = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/_CEXMI/CEXMI_"+timeStamp+".jpg");

                byte[] buffer = new byte[1024];
                int bytesRead;
                int fullLength = bytes.toByteArray().length;
                int len = 0;

                // Copies in 1024-byte chunks with integer progress, so 1024 of 250000 bytes gives
                // 0 and the last chunk gives 100.
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    len += bytesRead;
                    int progress = (len * 100 / fullLength);
                    publishProgress(Integer.toString(progress));
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            // a failed write is told, and leaves the last saved file to share
            if (failed) Toast.makeText(getApplicationContext(), "Sorry, fail save", Toast.LENGTH_SHORT).show();
            if (!failed) MediaScannerConnection.scanFile(getApplicationContext(),new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/_CEXMI/CEXMI_"+timeStamp+".jpg"},null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, android.net.Uri uri) {
                }
            });

            if (!failed) sharedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/_CEXMI/CEXMI_"+timeStamp+".jpg";

            // The drawing cache is freed and every hidden control returns except the timer, which
            // is hidden.
            binding.layoutInduk.destroyDrawingCache();
            binding.dragEditModeSwitch.setVisibility(View.VISIBLE);
            binding.buttonSave.setVisibility(View.VISIBLE);
            binding.buttonPhoto.setVisibility(View.VISIBLE);
            binding.textInfoRemove.setVisibility(View.VISIBLE);
            binding.viewCenterBt.setVisibility(View.VISIBLE);
            if (!failed) binding.buttonShare.setVisibility(View.VISIBLE);
            binding.textTimer.setVisibility(View.GONE);

        }

    }
}
