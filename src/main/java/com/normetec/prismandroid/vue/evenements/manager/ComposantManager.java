/*
 * Provides the shared base for form field components. It holds the context, the list adapter, the
 * read-only flag and the field name, and builds the view through subclasses. At construction it
 * loads the on-change actions keyed by changed value. onChange looks up actions for a value and
 * runs them on target components fetched from the adapter, or switches the adapter to photo
 * suggestion. getErreur combines the field's required flag with the subclass's estRenseigne.
 * majLibelleTitre formats the title widget.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.util.List;
import java.util.Map;

public abstract class ComposantManager
{

	abstract public Champ getChamp();

	abstract protected boolean estRenseigne();

	abstract public TextView getTitre();

	public View getView()
	{
		return view;
	}

	/**
	 * Maps a changed value, or the wildcard "*", to the actions it triggers.
	 */
	protected Map<String, List<PrismActionOnChange>> actionsOnChange;

	protected ChampEvenementListAdapter adapter;

	protected String nom;
	protected View view;

	protected Context context;
	protected boolean lectureSeule;

	protected ComposantManager(Context context, ChampEvenementListAdapter adapter, boolean lectureSeule, String nom)
	{
		super();
		this.context = context;
		this.adapter = adapter;
		this.lectureSeule = lectureSeule;
		this.nom = nom;
		// Runs inside the superclass constructor, before subclass fields are assigned, so an
		// override sees those fields still unset.
		chargeActionsOnChange();
	}

	protected ComposantManager(Context context, ChampEvenementListAdapter adapter, boolean lectureSeule)
	{
		this(context, adapter, lectureSeule, null);
	}

	protected void chargeActionsOnChange()
	{
		actionsOnChange = PrismUtils.getListePrismActionOnChange(nom);
	}

	protected boolean aActionOnChange()
	{
		return actionsOnChange != null && !actionsOnChange.isEmpty();
	}

	protected void onChange(String valeurModifiee)
	{
		if (aActionOnChange())
		{
			// Actions for the exact value run first, then the "*" actions, and both sets can run
			// for one change. For value "A" with keys "A" and "*", both lists execute in that
			// order.
			if (actionsOnChange.containsKey(valeurModifiee))
			{
				for (PrismActionOnChange prismActionOnChange : actionsOnChange
						.get(valeurModifiee))
				{
					if (!prismActionOnChange.estSuggestionPhoto())
					{
						ComposantManager composantManager = adapter
								.getComposant(prismActionOnChange
										.getChampDeclenchement());
						// An action whose target field has no component in the adapter is skipped
						// silently.
						if (composantManager != null)
						{
							composantManager.executeAction(
									prismActionOnChange, valeurModifiee);
						}
					}
					else
					{
						adapter.activerSuggestionPhoto();
					}

				}
			}

			if (actionsOnChange.containsKey("*"))
			{
				for (PrismActionOnChange prismActionOnChange : actionsOnChange
						.get("*"))
				{
					if (!prismActionOnChange.estSuggestionPhoto())
					{
						ComposantManager composantManager = adapter
								.getComposant(prismActionOnChange
										.getChampDeclenchement());
						if (composantManager != null)
						{
							composantManager.executeAction(
									prismActionOnChange, valeurModifiee);
						}
					}
					else
					{
						adapter.activerSuggestionPhoto();
					}
				}
			}

		}
	}

	/**
	 * Does nothing by default; subclasses override it to react to another field's change.
	 */
	protected void executeAction(PrismActionOnChange prismActionOnChange, String valeurModifiee)
	{

	}

	public String getErreur()
	{
		Log.d("ComposantManager", "Appel de getErreur");
		// Returns null when there is no error.
		if (estObligatoireEtNonRenseigne())
			return getErreurChampObligatoire();
		else
			return null;
	}

	protected String getErreurChampObligatoire()
	{
		return context.getResources().getString(R.string.erreurchampobligatoire,
				getChamp().getLibelle());
	}

	protected boolean estObligatoireEtNonRenseigne()
	{
		return getChamp().estObligatoire() && !estRenseigne();
	}

	public boolean estLectureSeule()
	{
		return lectureSeule;
	}

	public void refilter()
	{
		if (adapter != null)
			adapter.refilter();
	}

	/**
	 * Sets and returns the title text. For required label "Poids" on an editable field, the text
	 * is "Poids *". A read-only field gets no star and a disabled title. A null or empty label
	 * hides the title and returns "". getTitre() must already be non-null.
	 */
	public String majLibelleTitre()
	{
		StringBuffer label = new StringBuffer();
		if (getChamp().getLibelle()!=null&&!getChamp().getLibelle().isEmpty())
		{
			label.append(getChamp().getLibelle());
			if (!estLectureSeule())
			{
				if (getChamp().estObligatoire())
					label.append(" *");
			}
			else
			{
				getTitre().setEnabled(false);
			}
			getTitre().setText(label.toString());
		}
		else
		{
			getTitre().setVisibility(View.GONE);
		}

		
		return label.toString();
	}

	public void dispose()
	{

	}

}
