/*
 * Loads the customer's documents from the server and lists them with search and swipe-to-refresh,
 * then opens one in a PDF viewer or shares one or several as PDFs. The list load runs in an
 * AsyncTask that POSTs the customer's email id and parses the JSON reply with Gson into the
 * adapter. Sharing enqueues each file with DownloadManager and records the download id against its
 * target file. A broadcast receiver, registered in init and unregistered in onDestroy, sends the
 * files that succeeded to a share chooser once the last tracked download finishes. The list
 * reloads on every onResume and every pull to refresh.
 */
package com.torvalor.pathology.view.fragment.dashboard;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.bolieeloadingbar.LottieProgressBarDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.v1.DocumentsAdapter;
import com.torvalor.pathology.v1.model.Document;
import com.torvalor.pathology.v1.model.DocumentBaseModel;
import com.torvalor.pathology.view.activity.PDFViewerActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import com.torvalor.pathology.network.RetrofitClient;

/**
 * DocumentsAdapter reports share and view taps through OnClickLister, so they arrive at
 * onDocumentShareClicked and onDocumentView here.
 */
public class OldVersion_HomeFragment extends Fragment implements DocumentsAdapter.OnClickLister {

    public static final String ARG_TITLE = "arg_title";
    private RecyclerView mRecyclerView;
    /**
     * One dialog is shared by the list load and the downloads; it is dismissed when the load ends
     * or is cancelled, and when the last tracked download completes.
     */
    private AlertDialog mProgressBar;
    private SearchView searchView;
    private DocumentsAdapter documentsAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds only the target of the most recent downloadFile call; the receiver relies on
     * mDownloads, not this field, to know which file finished.
     */
    private File mFile;
    /**
     * Maps each DownloadManager id enqueued here to its destination file; entries are removed as
     * completion broadcasts arrive, so an empty map means none of this fragment's downloads are
     * still pending.
     */
    private HashMap<Long, File> mDownloads = new HashMap<>();
    /**
     * ACTION_DOWNLOAD_COMPLETE is broadcast for every download on the device, so the id is checked
     * against mDownloads; a missing extra gives -1, which matches no entry.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //Checking if the received broadcast is for one of our enqueued downloads; sharing starts when the last one ends
            File downloaded = mDownloads.remove(id);
            // When Utils.isDownloadSuccessful reports failure, that file is dropped from
            // mFileArray so it is not offered for sharing.
            if (downloaded != null && !Utils.isDownloadSuccessful(context, id)) {
                mFileArray.remove(downloaded);
            }
            // Sharing waits for the last pending download; with three documents selected, the
            // first two broadcasts leave one entry, and the third empties the map and starts the
            // share.
            if (downloaded != null && mDownloads.isEmpty()) {
                mProgressBar.dismiss();
                // If every download failed, the selection is reset and an error toast is shown
                // instead of the chooser.
                if (mFileArray.isEmpty()) {
                    selectedDocuments.clear();
                    Utils.showToastMessage(getActivity(), getString(R.string.api_failure_error_msg));
                    return;
                }
                for (File file : mFileArray) {
                    // Files must be turned into content URIs so other apps can open them;
                    // FileProvider only maps files under paths configured for this authority.
                    Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.torvalor.pathology.provider", file);

                    mUri.add(contentUri);
                }
                // selectedDocuments is filled by the share-card click and emptied here, so the
                // next multi-share starts from an empty list.
                selectedDocuments.clear();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                // Lets whichever app is picked in the chooser read the content URIs without any
                // storage permission of its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("application/pdf");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mUri);
                startActivity(Intent.createChooser(shareIntent, "Share using"));

            }
        }
    };
    /**
     * Selected documents copied from the adapter for the share that is in progress.
     */
    private ArrayList<Document> selectedDocuments = new ArrayList<>();
    /**
     * The last fetched list; onQueryTextChange filters only while it holds items.
     */
    private ArrayList<Document> arrayListForSearch = new ArrayList<>();
    private CardView cardShareSelected;
    /**
     * When false, the share card is shown by setShareCardVisibility; it starts true, so the card
     * starts hidden.
     */
    public boolean isSelectedEmpty = true;
    private View mRootView;
    private Customer customerInstance;
    private TextView emptyMsg;

    /**
     * mUri and mFileArray belong to one share at a time: both are cleared when a share starts,
     * mFileArray gets each destination as it is enqueued, and the receiver builds mUri from
     * mFileArray.
     */
    private ArrayList<Uri> mUri = new ArrayList<>();
    private ArrayList<File> mFileArray = new ArrayList<>();

    /**
     * Backing list given to the adapter; setAdapter refills it in place.
     */
    private ArrayList<Document> documentArrayList = new ArrayList<Document>();

    /**
     * Returns a new instance of this fragment.
     */
    public static OldVersion_HomeFragment newInstance() {
        return new OldVersion_HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be found before init runs, because init attaches listeners to them.
        mRootView = inflater.inflate(R.layout.fragment_oldversion_home, container, false);

        mRecyclerView = mRootView.findViewById(R.id.recycleView);
        mProgressBar = new LottieProgressBarDialog.Builder()
                                                    .setContext(getActivity())
                                                    .setLoadingMessage(getString(R.string.please_wait))
                                                    .setRawImage(R.raw.rounded_progressbar)
                                                    .build();
        emptyMsg = mRootView.findViewById(R.id.emptyMsg);

        searchView = mRootView.findViewById(R.id.searchView);
        cardShareSelected = mRootView.findViewById(R.id.cardShareSelectedFiles);
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeRefresh);

        init();

        return mRootView;
    }

    private void init() {

        customerInstance = AppInstance.getAppInstance().getCustomerInstance(getActivity());

        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // Paired with unregisterReceiver in onDestroy, so completion broadcasts are handled for
        // the fragment's whole lifetime.
        getContext().registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because the load shows its own progress dialog.
                getDocumentList();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query, or no list loaded yet, gives the "No Match found" toast;
                // returning false leaves the SearchView's default submit handling in place.
                if (!query.isEmpty() && documentsAdapter != null) {
                    documentsAdapter.getFilter().filter(query);
                } else {
                    Toast.makeText(getActivity(), "No Match found", Toast.LENGTH_LONG).show();
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering is skipped until a non-empty list has been fetched.
                if (arrayListForSearch != null && !arrayListForSearch.isEmpty()) {
                    if (documentsAdapter != null)
                        documentsAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        if (isSelectedEmpty) {
            cardShareSelected.setVisibility(View.GONE);
        } else {
            cardShareSelected.setVisibility(View.VISIBLE);
        }

        cardShareSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the system DownloadManager; when it is disabled, the user is told
                // and sent to its settings screen.
                if (Utils.isDownloadManagerEnable(getActivity())) {
                    if (documentsAdapter.getSelected().size() > 0) {
                        cardShareSelected.setVisibility(View.GONE);
                        isSelectedEmpty = false;
                        mUri.clear();
                        // Per-share state is reset before downloads are enqueued; the receiver
                        // then shares every file once the last download completes.
                        mFileArray.clear();
                        for (int i = 0; i < documentsAdapter.getSelected().size(); i++) {
                            selectedDocuments.add(documentsAdapter.getSelected().get(i));
                        }
                        for (int i = 0; i < selectedDocuments.size(); i++) {
                            downloadFile(selectedDocuments.get(i).getDocumentURL(), selectedDocuments.get(i).getDocumentName());
                        }
                    } else {
                        Toast.makeText(getContext(), "Please select file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.showToastMessage(getActivity(), getString(R.string.download_manager_disable_msg));
                    Utils.openSettingToEnableDownloadManager(getActivity());
                }
            }
        });

    }

    /**
     * A null or empty list leaves the current adapter as it is; onPostExecute clears the adapter
     * for the empty case.
     */
    private void setAdapter(ArrayList<Document> arrList) {
        if (arrList != null && arrList.size() > 0) {
            documentArrayList.clear();
            documentArrayList.addAll(arrList);
            documentsAdapter = new DocumentsAdapter(documentArrayList, getActivity(), this, this);
            mRecyclerView.setAdapter(documentsAdapter);
        }
    }

    /**
     * Shows the share card when isSelectedEmpty is false and hides it otherwise.
     */
    public void setShareCardVisibility() {
        if (isSelectedEmpty) {
            cardShareSelected.setVisibility(View.GONE);
        } else {
            cardShareSelected.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched whenever the fragment resumes, including when it is first shown.
        getDocumentList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(onDownloadComplete);
    }

    private void getDocumentList() {
        // A cache this large keeps off-screen item views cached instead of recycling them.
        mRecyclerView.setItemViewCacheSize(100000);
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        new GetDocumentList().execute();
    }

    @Override
    public void onDocumentShareClicked(Document data) {
        mUri.clear();
        mFileArray.clear();
        if (Utils.isDownloadManagerEnable(getActivity())) {
            downloadFile(data.getDocumentURL(), data.getDocumentName());
        } else {
            Utils.showToastMessage(getActivity(), getString(R.string.download_manager_disable_msg));
            Utils.openSettingToEnableDownloadManager(getActivity());
        }
    }

    @Override
    public void onDocumentView(Document doc) {
        // The viewer receives the document's name and URL under the preference-key extras.
        startActivity(new Intent(getActivity(), PDFViewerActivity.class)
                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_PATIENT_NAME, doc.getDocumentName())
                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_REPORT_URL, doc.getDocumentURL()));
    }

    /**
     * onPreExecute, onPostExecute and onCancelled run on the UI thread; doInBackground runs the
     * HTTP call off it.
     */
    class GetDocumentList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.show();
            mRecyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                // The request is a JSON POST to getFilesInFolder.php on the Retrofit base URL.
                URL url = new URL(RetrofitClient.BASE_URL + "getFilesInFolder.php");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.connect();

                //Create JSONObject here
                JSONObject jsonParam = new JSONObject();
                // The customer's email id is sent as the folder name whose documents are listed.
                jsonParam.put("folder_name", AppInstance.getAppInstance()
                        .getCustomerInstance(getActivity())
                        .getEmailId());

                //Send request and receive response
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(jsonParam.toString());
                out.close();

                int statusCode = urlConnection.getResponseCode();
                urlConnection.getResponseMessage();

                // Any status other than 200 falls through to return null, which onPostExecute
                // turns into a generic error toast.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader inputStreamReader = new InputStreamReader(in);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    String resultJson = sb.toString();

                    // When the body contains "Fatal error", cancel(true) makes the framework call
                    // onCancelled instead of onPostExecute, so the returned text is never parsed.
                    if (resultJson.contains("Fatal error")) {
                        cancel(true);
                    }

                    return resultJson;
                }

            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including after the successful return.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.dismiss();
            // A null result or malformed JSON leaves baseModel null, which shows the error toast.
            DocumentBaseModel baseModel = null;
            if (result != null) {
                try {
                    baseModel = new Gson().fromJson(result, DocumentBaseModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            if (baseModel != null) {
                ArrayList<Document> documentsList = baseModel.getDocumentsList();
                // May be null; onQueryTextChange checks for that before filtering.
                arrayListForSearch = documentsList;

                // An empty list shows the empty message, hides the share card and empties any
                // existing adapter.
                if (documentsList == null || documentsList.isEmpty()) {
                    emptyMsg.setVisibility(View.VISIBLE);
                    cardShareSelected.setVisibility(View.GONE);
                    if (documentsAdapter != null) {
                        documentsAdapter.clear();
                    }
                } else {
                    emptyMsg.setVisibility(View.GONE);
                    setAdapter(documentsList);

                    // Shows the share card when the adapter already has items selected.
                    if (documentsAdapter.getSelected().size() > 0) {
                        cardShareSelected.setVisibility(View.VISIBLE);
                    } else {
                        cardShareSelected.setVisibility(View.GONE);
                    }
                }

            } else {
                Utils.showToastMessage(getActivity(), "Something went wrong, please try again");
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Utils.showToastMessage(getActivity(), "Something went wrong, please try again");
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.dismiss();
        }
    }

    /**
     * A name "report.pdf" is saved as pathology_report/report.pdf under the app's external
     * Documents directory, and its id and file go into mDownloads for the receiver.
     */
    private void downloadFile(String url, String filename) {
        mProgressBar.show();
        Uri uri = Uri.parse(url);
        // The path comes only from the document name, so two selected documents with the same name
        // resolve to the same file.
        mFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/pathology_report/" + filename);
        mFileArray.add(new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/pathology_report/" + filename));
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(getString(R.string.download_notification_title))
                .setDescription(filename)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                .setDestinationUri(Uri.fromFile(mFile))
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true);

        DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id that later arrives in the completion broadcast, where it is
        // looked up.
        mDownloads.put(dm.enqueue(request), mFile);
    }
}
