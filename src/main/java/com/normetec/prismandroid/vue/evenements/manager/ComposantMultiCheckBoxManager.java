/*
 * Builds a multi-select field as checkboxes inside a FlowLayout: one box per offered value, an
 * optional NC box, and an optional "autre" box with a free-text entry. The selection lives in the
 * field's getValeursSelectionnee list. cbListener adds or removes a box's tag value and triggers
 * onChange and refilter. Checking NC unchecks and disables the other boxes and reduces the
 * selection to the NC value alone; unchecking NC re-enables them with an empty selection. In
 * read-only mode unchecked value boxes are not shown and every box is disabled. A live Scoop
 * connection switches on a bordered background and the Scoop text colour.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampMultiCheckBox;
import com.normetec.prismandroid.scoop.ScoopUtils;
import com.normetec.prismandroid.service.preferences.ConfigurationUI;
import com.normetec.prismandroid.service.scoop.ScoopService;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.normetec.prismandroid.vue.util.FlowLayout;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import gls.outils.GLS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComposantMultiCheckBoxManager extends ComposantManager
{

	protected ChampMultiCheckBox champ;
	protected FlowLayout valeur;
	private TextView titre;
	private List<String> valeurs;
	/**
	 * Kept in the same order as valeurs, so an index found in valeurs addresses the matching box;
	 * executeAction relies on this.
	 */
	private List<CheckBox> checkboxes;
	private EditText editTextAutre;
	private CheckBox autreCheckbox;
	private CheckBox ncCheckbox;

	/**
	 * Checking a box fires onChange for its value, but unchecking does not. Every check change
	 * calls refilter.
	 */
	private CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if (isChecked)
			{
				champ.getValeursSelectionnee().add(buttonView.getTag().toString());
				onChange(buttonView.getTag().toString());
			}
			else
			{
				champ.getValeursSelectionnee().remove(buttonView.getTag());
			}
			refilter();
		}
	};

	public ComposantMultiCheckBoxManager(final ChampMultiCheckBox champ,
			final Context context, boolean lectureSeule, ChampEvenementListAdapter adapter)
	{
		super(context, adapter, lectureSeule, champ.getNom());
		this.champ = champ;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = inflater.inflate(R.layout.composantmulticheckbox, null);
		titre = (TextView) view.findViewById(R.id.titre);
		valeur = (FlowLayout) view.findViewById(R.id.valeurMultiCheckBox);
		view.setTag(this);
		
		if(ScoopService.getInstance() != null && ScoopService.getInstance().getScoopConnection()!=null)
		{
			view.setBackgroundResource(R.drawable.bordurechampscoop);
		}
		

		majLibelleTitre();

		valeurs = PrismUtils.getValeurs(champ);
		checkboxes = new ArrayList(valeurs.size());

		// The listeners and toutDesactiver write to this list, so it must exist before any box is
		// wired.
		if (this.champ.getValeursSelectionnee() == null)
			this.champ.setValeursSelectionnee(new ArrayList());

		// The NC box is added to the flow before the value boxes, so it appears first.
		if (this.champ.getNcValeur() != null)
		{
			ncCheckbox = new CheckBox(context);
			ncCheckbox.setText(this.champ.getNcValeur());
			ncCheckbox.setTextSize(ConfigurationUI.instanceOf().getTailleFont());
			// Its state is set before the listener is attached, so restoring it runs no side
			// effect here; that is done at the end of the constructor.
			ncCheckbox.setChecked(this.champ.isNcSelectionne());

			ncCheckbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked)
							{
								// toutDesactiver clears the selection first. The NC value then
								// replaces it as the only entry.
								toutDesactiver();
								List<String> valeurNc = new ArrayList();
								valeurNc.add(ComposantMultiCheckBoxManager.this.champ.getNcValeur());
								ComposantMultiCheckBoxManager.this.champ.setValeursSelectionnee(valeurNc);
							}
							else
							{
								toutReactiver();
								// Unchecking NC empties the selection, removing the NC value, so
								// the user starts again from nothing.
								ComposantMultiCheckBoxManager.this.champ.getValeursSelectionnee().clear();
							}
							ComposantMultiCheckBoxManager.this.champ.setNcSelectionne(isChecked);
						
							refilter();
						}
					});

			valeur.addView(ncCheckbox);
			if(ScoopService.getInstance() != null && ScoopService.getInstance().getScoopConnection()!=null)
				  ncCheckbox.setTextColor(ScoopUtils.getColorText());

		}

		for (Object elt : valeurs)
		{
			CheckBox checkbox = getCheckBox(elt);
			
			 if(ScoopService.getInstance() != null && ScoopService.getInstance().getScoopConnection()!=null)
			  checkbox.setTextColor(ScoopUtils.getColorText());
			 
			// The state is restored before cbListener is attached, so building the view neither
			// fires onChange nor adds a value twice.
			checkbox.setChecked(this.champ.getValeursSelectionnee()
					.contains(elt));
			checkboxes.add(checkbox);
			// In read-only mode unchecked boxes are created and kept in checkboxes but not
			// displayed, which preserves the index alignment with valeurs.
			if (!lectureSeule || checkbox.isChecked())
				valeur.addView(getView(checkbox));

			checkbox.setEnabled(!lectureSeule);
			checkbox.setOnCheckedChangeListener(cbListener);
		}

		if (champ.getAutreLabel() != null)
		{
			editTextAutre = (EditText) view.findViewById(R.id.autreValeur);
			editTextAutre.setTextSize(ConfigurationUI.instanceOf().getTailleFont());
			editTextAutre.setSingleLine();
			editTextAutre.setImeOptions(EditorInfo.IME_ACTION_DONE);
			editTextAutre.setGravity(Gravity.FILL_HORIZONTAL);
			editTextAutre.addTextChangedListener(new TextWatcher()
			{

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// The field's other-value text is updated on every keystroke.
					ComposantMultiCheckBoxManager.this.champ.setAutreValeur(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after)
				{

				}

				@Override
				public void afterTextChanged(Editable s)
				{

				}
			});

			autreCheckbox = new CheckBox(context);
			autreCheckbox.setText(champ.getAutreLabel());
			autreCheckbox.setTextSize(ConfigurationUI.instanceOf().getTailleFont());
			// Checked whenever an other value exists, even empty text. It is set before its
			// listener, so the stored text is not reset here.
			autreCheckbox.setChecked(champ.getAutreValeur() != null);
			autreCheckbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked)
						{
							if (isChecked)
							{
								editTextAutre.setVisibility(View.VISIBLE);
								// Re-checking picks up whatever text is still in the entry.
								ComposantMultiCheckBoxManager.this.champ.setAutreValeur(editTextAutre.getText()
										.toString());
							}
							else
							{
								editTextAutre.setVisibility(View.GONE);
								ComposantMultiCheckBoxManager.this.champ.setAutreValeur(null);
							}
						}
					});

			 if(ScoopService.getInstance() != null && ScoopService.getInstance().getScoopConnection()!=null)
				  autreCheckbox.setTextColor(ScoopUtils.getColorText());
			
			valeur.addView(autreCheckbox);

			if (champ.getAutreValeur() != null)
			{
				editTextAutre.setText(champ.getAutreValeur());
				editTextAutre.setVisibility(View.VISIBLE);
			}
			else
			{
				editTextAutre.setVisibility(View.GONE);
			}

		}
		else
		{
			editTextAutre = null;
		}

		// Applies the NC effect to a restored selection, since the NC checkbox's listener did not
		// run during construction.
		if (champ.isNcSelectionne())
		{
			toutDesactiver();
			List<String> valeurNc = new ArrayList();
			valeurNc.add(champ.getNcValeur());
			champ.setValeursSelectionnee(valeurNc);
		}

		//c'est un setreadonly
		if (lectureSeule)
		{
			Iterator<CheckBox> it = checkboxes.iterator();
			while (it.hasNext())
			{
				CheckBox checkBox = it.next();
				checkBox.setEnabled(false);
			}
			if (ncCheckbox != null)
			{
				ncCheckbox.setEnabled(false);
			}
			if (autreCheckbox != null)
			{
				autreCheckbox.setEnabled(false);
				// editTextAutre is non-null here, because it is assigned in the same branch as
				// autreCheckbox.
				editTextAutre.setEnabled(false);
			}
		}

	}

	/**
	 * A hook for subclasses to wrap a box in another view; by default the box is added as it is.
	 */
	protected View getView(CheckBox checkbox)
	{
		return checkbox;
	}

	protected CheckBox getCheckBox(Object elt)
	{
		CheckBox checkbox = new CheckBox(context);
		checkbox.setText(elt.toString());
		// The tag holds the value, and cbListener reads it back to add or remove the selection.
		checkbox.setTag(elt);
		checkbox.setTextSize(ConfigurationUI.instanceOf().getTailleFont());
		checkbox.setSingleLine(false);
		checkbox.setMaxLines(3);
		checkbox.setClickable(true);
		checkbox.setFocusable(false);
		checkbox.setFocusableInTouchMode(false);
		return checkbox;
	}

	/**
	 * Unchecking each box fires cbListener, which removes its value. Unchecking the "autre" box
	 * sets its value to null through its own listener. The explicit clear then empties anything
	 * left, such as the NC value.
	 */
	private void toutDesactiver()
	{
		Iterator<CheckBox> it = checkboxes.iterator();
		while (it.hasNext())
		{
			CheckBox checkBox = it.next();
			checkBox.setChecked(false);
			checkBox.setEnabled(false);
		}
		champ.getValeursSelectionnee().clear();
		if (autreCheckbox != null)
		{
			editTextAutre.setText("");
			autreCheckbox.setChecked(false);
			autreCheckbox.setEnabled(false);
		}
		
		refilter();
	}

	/**
	 * Only enables the boxes again; no previous check state is restored.
	 */
	private void toutReactiver()
	{
		Iterator<CheckBox> it = checkboxes.iterator();
		while (it.hasNext())
		{
			CheckBox checkBox = it.next();
			checkBox.setEnabled(true);
		}
		if (autreCheckbox != null)
		{
			autreCheckbox.setEnabled(true);
		}
	}

	public Champ getChamp()
	{
		return champ;
	}

	protected boolean estRenseigne()
	{
		// The field counts as filled by any selected value, including the NC value, or by an
		// "autre" label with non-empty text.
		return !GLS.estVide(champ.getValeursSelectionnee())
				|| (!GLS.estVide(champ.getAutreLabel()) && !GLS
						.estVide(champ.getAutreValeur()));
	}

	public TextView getTitre()
	{
		return titre;
	}

	/**
	 * A "set" action checks the box whose value equals the changed field name, and only if that
	 * value is offered and not already selected; checking the box adds the value through
	 * cbListener.
	 */
	public void executeAction(PrismActionOnChange prismActionOnChange, String valeurModifiee)
	{
		if (prismActionOnChange.estSet())
		{
			int indiceValeurChamp = MetierCommun.getIndiceObjetListe(champ.getValeursSelectionnee(), valeurModifiee);
			int indiceValeur = MetierCommun.getIndiceObjetListe(valeurs,valeurModifiee);
			// Checking the box fires cbListener, which also runs this field's own onChange, so
			// actions can chain from field to field.
			if ((indiceValeurChamp == -1)&&(indiceValeur>-1))
			{
				checkboxes.get(indiceValeur).setChecked(true);
			}
		}
	}
}
