/*
 * Builds the view for a documents field: a row of buttons and a grid list the field's documents,
 * or a placeholder shows when there are none. Tapping a grid item opens the document if PrismUtils
 * finds it locally, or else offers to download it. Confirming the download hands an
 * UpdateDocumentTask to an UpdateTaskManager. That manager reports back through
 * onUpdateTaskComplete, which closes the dialog and opens the document. Opening writes any
 * in-memory content to the document's local path when no file is there yet, then starts an
 * ACTION_VIEW intent on a FileProvider URI.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.normetec.prismandroid.model.Document;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampDocuments;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampDocuments;
import com.normetec.prismandroid.update.IProgressTracker;
import com.normetec.prismandroid.update.OnUpdateTaskCompleteListener;
import com.normetec.prismandroid.update.UpdateCartoTask;
import com.normetec.prismandroid.update.UpdateDocumentTask;
import com.normetec.prismandroid.update.UpdateTask;
import com.normetec.prismandroid.update.UpdateTaskManager;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.normetec.prismandroid.vue.evenements.ComposantDocumentsItemAdapter;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to its own UpdateTaskManager as both listener and progress tracker, but of the
 * callbacks only onUpdateTaskComplete does any work.
 */
public class ComposantDocumentsManager extends ComposantManager implements OnUpdateTaskCompleteListener, IProgressTracker {
	private static final String LOGCAT_TAG = "ComposantDocumentsManager";

	private ChampDocuments champ;
	/**
	 * Never null once the constructor finishes; the grid adapter and the buttons are built from
	 * this list.
	 */
	private List<Document> documents;
	private List<Button> btDocuments;
	private EditText valeur;
	private TextView titre;
	private UpdateTaskManager mAsyncTaskManager;

	public ComposantDocumentsManager(ChampDocuments champ, Context context, boolean lectureSeule, ChampEvenementListAdapter adapter) {
		super(context, adapter, lectureSeule);
		this.champ = champ;

		// The cast below needs the context to be an Activity; any retained task is picked up again
		// through getLastNonConfigurationInstance.
		mAsyncTaskManager = new UpdateTaskManager(context, this);
		mAsyncTaskManager.handleRetainedTask(((Activity) context).getLastNonConfigurationInstance());

		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = vi.inflate(R.layout.composantdocument, null);

		titre = (TextView) view.findViewById(R.id.titre);
		// Code that holds only the view can reach this manager back through the tag.
		view.setTag(this);
		majLibelleTitre();
		ValeurChampDocuments vcd = champ.getValeurChamp();
		btDocuments = new ArrayList<Button>();
		LinearLayout listeDocuments = (LinearLayout) view.findViewById(R.id.llayout_documents);
		// A missing value and a value with a null list both fall back to an empty list, so later
		// code can call size and isEmpty on it safely.
		if (vcd != null) {
			documents = vcd.getValeurs();
			if (documents != null) {
				for (int i = 0; i < documents.size(); i++) {

					Button bt = createDocumentButton(documents.get(i));
					listeDocuments.addView(bt);
				}
			} else
				documents = new ArrayList<Document>();
		} else
			documents = new ArrayList<Document>();
		ComposantDocumentsItemAdapter itemAdapter = new ComposantDocumentsItemAdapter(context, documents);
		GridView gridview = (GridView) view.findViewById(R.id.layout_documents);
		gridview.setAdapter(itemAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Document doc = (Document) gridview.getItemAtPosition(position);

				// The choice between opening and offering a download rests only on this local
				// check, not on whether the document carries content.
				boolean exists = PrismUtils.documentExiste(doc);

				if (exists) {
					openWindowDocument(doc);
				} else {
					afficherTelechargementDocument(doc);
				}
			}
		});
		// An empty list hides both the button row and the grid and shows the nopj placeholder;
		// otherwise the button row keeps its inflated visibility.
		if (documents != null && !documents.isEmpty()) {
			gridview.setVisibility(View.VISIBLE);
			view.findViewById(R.id.nopj).setVisibility(View.GONE);
		} else {
			listeDocuments.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
			view.findViewById(R.id.nopj).setVisibility(View.VISIBLE);
		}
	}


	/**
	 * The positive button passes the dialog itself into the task so that onUpdateTaskComplete can
	 * dismiss it when the download ends; the negative button and a cancel just close it.
	 */
	private void afficherTelechargementDocument(Document doc) {
		// Confirmer reload
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.documentmessage);
		builder.setTitle(R.string.documenttitre);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setCancelable(true);

		builder.setPositiveButton(R.string.documenttelechargement, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {


				// The request URL is the configured download base followed by "/document?".
				UpdateDocumentTask updateDocument = new UpdateDocumentTask(PrismUtils.getUrlTelechargementDocument() + "/document?", doc, dialog);
				mAsyncTaskManager.setupTask(updateDocument);

			}
		});
		builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// on affiche
		PrismUtils.afficherDialog((Activity) context, builder, 350, 25);
	}

	/**
	 * A click goes through DocumentsViewer to ouvrirDocument, which routes by document type.
	 */
	private Button createDocumentButton(Document doc) {
		Button boutonDocument = new Button(context);
		boutonDocument.setText(doc.getNom());
		boutonDocument.setOnClickListener(new DocumentsViewer(doc, this));
		return boutonDocument;
	}

	public Champ getChamp() {
		return champ;
	}

	@Override
	protected boolean estRenseigne() {
		// Filled as soon as the field's value holds at least one document.
		return !champ.getValeurChamp().getValeurs().isEmpty();
	}

	public TextView getTitre() {
		return titre;
	}


	/**
	 * A document without content is opened only if its file is already on disk; otherwise a toast
	 * is shown and the download is offered again. Content is written only when no file exists, so
	 * an existing file is never overwritten. Any exception, including a missing viewer app, is
	 * caught and printed here.
	 */
	private void openWindowDocument(Document doc) {

		try {

			File docFile = new File(PrismUtils.getCheminDocument(doc));

			if (doc.getContenu() == null) {
				if (docFile.exists()) {
					//ok on a déjì le pdf
					//on écrit pas
				} else {
					// le doc n'est pas encore téléchargé
					Toast.makeText(context, R.string.documentoffline, Toast.LENGTH_LONG).show();
					afficherTelechargementDocument(doc);
					return;
				}
			} else {
				if (!docFile.exists()) {
					// le fichier n'existe pas encore
					try (FileOutputStream f = new FileOutputStream(docFile)) {
						// on écrit le contenu
						f.write(doc.getContenu());
					} catch (IOException e) {
						// a partial file would later be taken as already present
						docFile.delete();
						// The outer catch receives the rethrow, so no viewer is started after a
						// failed write.
						throw e;
					}
				}

			}


			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);

			// Type 0 is opened as PDF and every other type as an image.
			intent.setDataAndType(FileProvider.getUriForFile(context, PrismUtils.PROVIDER, docFile), (doc.getType() == 0 ? "application/pdf" : "image/*"));
			// The read grant lets the receiving app open the content URI without its own storage
			// access.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Does the same as the end of openWindowDocument, but always as PDF and from a file the caller
	 * supplies.
	 */
	private void openWindowPDF(File file, String path) {
		try {

			Intent intent = new Intent();

			intent.setAction(android.content.Intent.ACTION_VIEW);

			intent.setDataAndType(FileProvider.getUriForFile(context, PrismUtils.PROVIDER, file), "application/pdf");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdateTaskComplete(UpdateTask task) {
		// Other task types are ignored. A failed dismiss is swallowed so that the document still
		// opens.
		if (task instanceof UpdateDocumentTask) {
			try {
				((UpdateDocumentTask) task).getDialog().dismiss();
			} catch (Exception e) {
				// ---on ne fait rien---
			}
			ouvrirDocument(((UpdateDocumentTask) task).getDocument());
		}
	}

	@Override
	public void onComplete(UpdateDocumentTask updateDocumentTask) {
	}

	/**
	 * Types 0 (PDF) and 1 (photo) both go through openWindowDocument; any other type only gets a
	 * toast.
	 */
	public void ouvrirDocument(Document document) {
		if (document.getType() == 0) {
			try {

				openWindowDocument(document);
			} catch (Exception e) {
				Toast.makeText(context, "Erreur de lecture/écriture", Toast.LENGTH_LONG).show();
				return;
			}
		} else if (document.getType() == 1) {//photo
			try {

				openWindowDocument(document);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "No Application match to Open type", Toast.LENGTH_LONG).show();
				return;
			} catch (Exception e) {
				Toast.makeText(context, "Erreur de lecture/écriture", Toast.LENGTH_LONG).show();
				return;
			}
		} else
			Toast.makeText(context, "Non implémenter encore", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(UpdateCartoTask updateCartoTask) {
	}

	@Override
	public void onProgress(int i) {

	}

	@Override
	public void onComplete() {

	}

	public void onChoixImage(int indice, String imageString) {

	}

	/**
	 * Binds one document to the manager so that each button opens its own document.
	 */
	class DocumentsViewer implements View.OnClickListener {
		Document document;
		ComposantDocumentsManager champDocumentsComposant;

		DocumentsViewer(Document document,
				ComposantDocumentsManager champDocumentsComposant) {
			this.document = document;
			this.champDocumentsComposant = champDocumentsComposant;
		}

		@Override
		public void onClick(View v) {
			champDocumentsComposant.ouvrirDocument(document);
		}
	}

}
