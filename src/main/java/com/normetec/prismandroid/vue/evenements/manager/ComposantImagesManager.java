/*
 * Builds the form component for an image field. The user can take a photo with the camera app or
 * pick one from the media gallery, and the stored images show as a thumbnail grid. Each button
 * registers this manager with the hosting activity when that activity is a CreerEvenementActivity,
 * then starts an activity for a result. The camera and gallery requests use different request
 * codes. savePhoto and addPhoto turn the returned image into PNG bytes, append them to the field
 * with champ.addValeur and refresh the grid adapter. savePhoto relies on photoEnCours, the file
 * path chosen when the camera was launched, so the camera button must run before it.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampImages;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampImages;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.normetec.prismandroid.vue.evenements.ComposantPhotoAdapter;
import com.normetec.prismandroid.vue.evenements.CreerEvenementActivity;
import com.normetec.prismandroid.vue.util.AndroidUtils;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ComposantImagesManager extends AbstractComposantImageManager
{
	
	private GridView gallery;
	private ComposantPhotoAdapter adapterPhotos;
	private ChampImages champ;
	/**
	 * Passed to startActivityForResult so a returned camera result can be told apart from a
	 * gallery result (101).
	 */
	public static final int REQUEST_COMPOSANT_MANAGER_CAMERA = 100;
	public static final int REQUEST_COMPOSANT_MANAGER_GALLERY = 101;

	/**
	 * The list the grid adapter and afficherPhoto read. It is the field's own value list when one
	 * exists.
	 */
	private List<byte[]> images;

	public ComposantImagesManager(final ChampImages champ, final Activity context,
			boolean lectureSeule, ChampEvenementListAdapter adapter)
	{
		super(context, adapter, lectureSeule,champ.getNom());
		ValeurChampImages valeurChamp = champ.getValeurChamp();
		// With no stored value this falls back to an empty list, so the adapter and afficherPhoto
		// never get a null list.
		if(valeurChamp!=null&&valeurChamp.getValeurs()!=null)
			images = valeurChamp.getValeurs();
		else
			images = new ArrayList<>();
		this.champ = champ;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.composantimage, null);
		
		titre = (TextView) view.findViewById(R.id.titre);
		// Tagging the view with this manager lets code that only holds the view get back to its
		// manager.
		view.setTag(this);
		// Must come after titre is assigned, because majLibelleTitre reads it through getTitre().
		majLibelleTitre();
		
		imageCamera = (ImageView) view.findViewById(R.id.image);
		valeur = (TextView) view.findViewById(R.id.text);
		textASaisir = (EditText) view
				.findViewById(R.id.valeurImageASaisir);
		buttonCamera = view.findViewById(R.id.button_camera);

		buttonCamera.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (context instanceof CreerEvenementActivity)
					((CreerEvenementActivity) context).addComposantImageManager(ComposantImagesManager.this);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The new path is kept in photoEnCours so that savePhoto can find the file the
				// camera app wrote.
				photoEnCours = genereNouvellePhoto();
				// The camera app gets a FileProvider content URI for the file. PrismUtils.PROVIDER
				// must match a provider authority declared for the app, or getUriForFile throws.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,PrismUtils.PROVIDER,new File(photoEnCours)));
				context.startActivityForResult(intent, REQUEST_COMPOSANT_MANAGER_CAMERA);
			}
		});
		
		imageGallery = (ImageView) view.findViewById(R.id.image_gallery);
		valeur = (TextView) view.findViewById(R.id.text_from_gallery);
		buttonGallery = view.findViewById(R.id.button_from_gallery);

		buttonGallery.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (context instanceof CreerEvenementActivity)
					((CreerEvenementActivity) context).addComposantImageManager(ComposantImagesManager.this);

				// ACTION_PICK over external images returns the chosen item's Uri in the result,
				// which is the form addPhoto takes.
				Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				context.startActivityForResult(intentGallery, REQUEST_COMPOSANT_MANAGER_GALLERY);
			}
		});		
		

		updateUi();
	}
	
	private String photoEnCours = null;
	private TextView valeur;
	private TextView titre;
	private ImageView imageCamera;
	private EditText textASaisir;
	private View buttonCamera;
	private ImageView imageGallery;
	private View buttonGallery;

	public void onChoixImage(int indice, String photo) {

	}

	private void updateUi()
	{
		
		gallery = (GridView) view.findViewById(R.id.layout_image_thumbnail);
		// The adapter is built over the same images list, so entries added to that list appear
		// after notifyDataSetChanged.
		adapterPhotos = new ComposantPhotoAdapter(context, "",images,false);
		gallery.setAdapter(adapterPhotos);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				// The grid position doubles as the index into images.
				afficherPhoto(position);
			}
		});

		
	}

	/**
	 * Shows the field's image at this index in a dialog.
	 */
	private void afficherPhoto(int indice)
	{
		ImageView photo = new ImageView(context);
		// The full byte array is decoded again on every tap; nothing is cached.
		photo.setImageBitmap(BitmapFactory.decodeByteArray(images.get(indice), 0, images.get(indice).length));
		new AlertDialog.Builder(context).setTitle(champ.getLibelle()).setView(photo).setPositiveButton(R.string.close, null).show();
	}

	@Override
	public Champ getChamp() {
		return champ;
	}

	protected boolean estRenseigne() {
		// Counts the values stored in the field's own value object, not the local images list.
		return champ.getValeurChamp().getValeurs().size()>0;
	}

	@Override
	public TextView getTitre() {
		return titre;
	}

	@Override
	public void savePhoto() {
		try
		{
			// What gets stored is the 100x100 thumbnail, not the full camera photo.
			Bitmap petitePhoto = getPetitePhoto(photoEnCours);
		
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument has no effect.
			petitePhoto.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);

			champ.addValeur(stream.toByteArray());
			Toast.makeText(context,"Images ajout from camera",Toast.LENGTH_LONG).show();
		} catch (Exception e){
			// Any failure, such as photoEnCours still being null, shows a toast and adds nothing,
			// instead of propagating.
			Toast.makeText(context,"Excpetion camera :"+e.getMessage(),Toast.LENGTH_LONG).show();
		}
		
		
		// The grid is refreshed even when the save failed.
		if (adapterPhotos != null) {
			adapterPhotos.notifyDataSetChanged();
		}
	}

	@Override
	public String getPhotoEnCours() {
		return photoEnCours;
	}
	
	/**
	 * Returns a 100x100 thumbnail of the photo at chemin. The thumbnail is cached beside the photo
	 * as "<chemin>.thumb", a JPEG at quality 70, and that cache is reused when present. Any
	 * exception yields the error drawable instead.
	 */
	public Bitmap getPetitePhoto(String chemin)
	{
		try
		{
			Bitmap result = null;
			File miniature = new File(chemin + ".thumb");
			if (!miniature.exists())
			{
				// The scale ignores aspect ratio: a 4000x3000 photo also becomes 100x100,
				// stretched.
				result = Bitmap.createScaledBitmap(AndroidUtils.rotateBitmap(chemin), 100, 100, true);
				try
				{
					FileOutputStream fluxMiniature = new FileOutputStream(miniature);
					try (BufferedOutputStream bos = new BufferedOutputStream(fluxMiniature)) {
						result.compress(Bitmap.CompressFormat.JPEG, 70, bos);
						bos.flush();
					}
				} catch (IOException e)
				{
					// If the cache write fails, the error is only logged and the scaled bitmap is
					// still returned.
					Log.e("Composant image composant", "", e);
				}
			} else
			{
				result = BitmapFactory.decodeFile(miniature.getAbsolutePath());
			}
			return result;
		} catch (Exception e)
		{
			return BitmapFactory.decodeResource(PrismUtils.getPrismContext().getResources(),R.drawable.erreurphoto);
		}

	}

	@Override
	public void addPhoto(Uri uri) {

		try
		{
			// Gallery images are stored at full size as PNG, unlike camera photos, which are
			// stored as 100x100 thumbnails.
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),uri);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
			champ.addValeur(stream.toByteArray());
			Toast.makeText(context, "Images ajout from gallery", Toast.LENGTH_LONG).show();
		} catch (Exception e)
		{
			Toast.makeText(context, "Excpetion gallery:" + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		if (adapterPhotos != null)
		{
			adapterPhotos.notifyDataSetChanged();
		}
	}

}
