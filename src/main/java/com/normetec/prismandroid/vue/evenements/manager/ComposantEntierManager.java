/*
 * Shows an integer field in a NumberPicker. The picker's value is an index into a list of display
 * strings, one for each value from a start point to the maximum in steps of pas. The change
 * listener parses the chosen string back into the field. An optional checkbox marks whether a
 * value is entered: unchecking it hides the picker and makes the field count as empty. getErreur
 * checks the range only while the field is checked.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampEntier;
import com.normetec.prismandroid.service.scoop.ScoopService;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.neogls.prismandroid.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ComposantEntierManager extends ComposantManager {
	private TextView titre;

	private NumberPicker valeur;

	private CheckBox checkbox;

	/**
	 * Offset between the field's values and picker positions; only updatePicker uses it.
	 */
	private int shift;
	private ChampEntier champ;

	private static final String LOGCAT_TAG = "ComposantEntierManager";

	public ComposantEntierManager(ChampEntier champ, Context context, boolean lectureSeule, ChampEvenementListAdapter adapter) {
		super(context, adapter, lectureSeule);
		this.champ = champ;

		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = vi.inflate(R.layout.composantentier, null);

		// On garde la référence du titre
		titre = (TextView) view.findViewById(R.id.titre);
		valeur = (NumberPicker) view.findViewById(R.id.valeurEntier);
		checkbox = (CheckBox) view.findViewById(R.id.checkboxEntier);

		view.setTag(this);

		int valeurMin = champ.getValeurMin();

		// When the value is above the minimum and the step exceeds 1, walk down from the value to
		// the lowest point still at or above the minimum, so the list contains the value. With min
		// 0, value 7, step 5: 7, then 2, then -3 stops the walk, so the start is 2.
		if (champ.getValeur() > champ.getValeurMin() && champ.getPas() > 1) {
			int valeurEntier = champ.getValeur();
			int valeurEntierMin = champ.getValeurMin();
			int pas = champ.getPas();

			while (valeurEntier >= valeurEntierMin) {
				valeurMin = valeurEntier;
				valeurEntier -= pas;
			}
		}

		if (valeurMin >= 0) {
			List<String> valeurEntier = new ArrayList<String>();

			int indiceValeurEntier = 0;
			int index = 0;

			// Continuing the example with max 10, the entries are "2" and "7", and the index 1 of
			// the current value is remembered. A value not on the grid leaves the picker at index
			// 0 while the field keeps its own value.
			while (valeurMin <= champ.getValeurMax()) {
				valeurEntier.add(String.valueOf(valeurMin));
				if (valeurMin == champ.getValeur()) {
					indiceValeurEntier = index;
				}
				valeurMin += champ.getPas();
				index++;
			}

			valeur.setMinValue(0);
			valeur.setMaxValue(valeurEntier.size() - 1);
			String[] displayedValues = valeurEntier.toArray(new String[valeurEntier.size()]);
			modifyDataForNumberPicker(displayedValues);
			valeur.setDisplayedValues(displayedValues);
			valeur.setValue(indiceValeurEntier);
			// Applied after the displayed values are set, like in updatePicker.
			updateRawInputType();
		} else {
			List<String> valeurEntier = new ArrayList<String>();

			int indiceValeurEntier = 0;
			int index = 0;

			while (valeurMin <= champ.getValeurMax()) {
				valeurEntier.add(String.valueOf(valeurMin));
				if (valeurMin == champ.getValeur()) {
					indiceValeurEntier = index;
				}
				valeurMin += champ.getPas();
				index++;
			}

			valeur.setMinValue(0);
			valeur.setMaxValue(valeurEntier.size() - 1);
			String[] displayedValues = valeurEntier.toArray(new String[valeurEntier.size()]);
			modifyDataForNumberPicker(displayedValues);
			valeur.setDisplayedValues(displayedValues);
			valeur.setValue(indiceValeurEntier);
			updateRawInputType();
		}

		majLibelleTitre();
		valeur.setEnabled(!lectureSeule);
		checkbox.setEnabled(!lectureSeule);
		valeur.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker numberPicker, int oldval, int newVal) {
				// The display string at the new index is trimmed and parsed, so the field always
				// stores the real value and not the index.
				String[] values = valeur.getDisplayedValues();
				int value = Integer.parseInt(values[newVal].trim());
				champ.setValeur(value);
				adapter.refilter();
			}
		});

		// With a checkbox, the picker only turns INVISIBLE, keeping its space. Without one, the
		// field is forced checked, so it always counts as filled and is always range-checked.
		if (champ.isCheckbox()) {
			checkbox.setChecked(champ.isChecked());
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean coche) {
					valeur.setVisibility(coche ? View.VISIBLE : View.INVISIBLE);
					champ.setChecked(coche);
				}
			});
			valeur.setVisibility(checkbox.isChecked() ? View.VISIBLE : View.INVISIBLE);
		} else {
			checkbox.setVisibility(View.GONE);
			valeur.setVisibility(View.VISIBLE);
			checkbox.setChecked(true);
			champ.setChecked(true);
		}

		// The picker background changes only when the Scoop service exists and holds a connection.
		if (ScoopService.getInstance() != null && ScoopService.getInstance().getScoopConnection() != null) {

			valeur.setBackgroundColor(ContextCompat.getColor(context, R.color.scoop_tv_bg));

		}
	}

	/**
	 * Maps picker positions straight to values through shift = -pas * min. With step 1, min -5,
	 * max 5: shift 5, positions 0..10 show -5..5, and the position whose value equals the field
	 * value is selected.
	 */
	public void updatePicker() {
		shift = -1 * champ.getPas() * champ.getValeurMin();
		valeur.setMinValue(champ.getValeurMin() + shift);
		valeur.setMaxValue(champ.getValeurMax() + shift);
		int size = valeur.getMaxValue() - valeur.getMinValue() + 1;
		String[] values = new String[size];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(i - shift);
			if (i - shift == champ.getValeur())
				valeur.setValue(i);
		}
		valeur.setDisplayedValues(values);
		updateRawInputType();
	}

	public Champ getChamp() {
		return champ;
	}

	@Override
	public String getErreur() {
		// Clearing focus first lets text typed into the picker be committed through the change
		// listener before the value is read.
		valeur.clearFocus();
		Log.d(LOGCAT_TAG, champ.getNom() + " - Valeur actuelle avant sauvegarde " + champ.getValeur());

		// An unchecked field, or a checked one within range, falls back to the parent's check.
		if (champ.isChecked() && (champ.getValeur() < champ.getValeurMin() || champ.getValeur() > champ.getValeurMax())) {
			return context.getResources().getString(R.string.erreurchampentier, champ.getLibelle(), champ.getValeurMin(), champ.getValeurMax());
		} else
			return super.getErreur();
	}

	@Override
	protected boolean estRenseigne() {
		return champ.isChecked();
	}

	public TextView getTitre() {
		return this.titre;
	}

	/**
	 * Reaches the picker's private mInputText by reflection to give it a numeric keyboard. If the
	 * field is missing or not accessible, the failure is ignored and the picker keeps its default
	 * input.
	 */
	private void updateRawInputType() {
		Field f = null;

		try {
			f = NumberPicker.class.getDeclaredField("mInputText");
			f.setAccessible(true);
			EditText editText = (EditText) f.get(valeur);
			editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		} catch (Exception e) {
			// Ignore
		}
	}

	/**
	 * Writes each element back into its own slot, so the array leaves with the same contents it
	 * came in with.
	 */
	private void modifyDataForNumberPicker(String[] displayedValues) {
		int count = 0;
		for (String s : displayedValues) {
			displayedValues[count] = s;
			count++;
		}
	}
}
