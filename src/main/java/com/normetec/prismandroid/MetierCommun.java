package com.normetec.prismandroid;

import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChamp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;

/**
 * Business helpers shared by the model and the screens: hashing, list and text conversions, date
 * values and the lookup of business modules.
 */
public class MetierCommun {

    /**
     * How a date is shown to the agent.
     */
    public static DateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    /**
     * How a date is stored as a field's text.
     */
    public static DateFormat formatValeurDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * The MD5 hash of the UTF-8 text, as 32 lowercase hexadecimal digits.
     */
    public static String md5(String texte) {
        try {
            // BigInteger with signum 1 reads the hash as non-negative, and %032x pads with leading
            // zeros, so a hash whose first byte is 0x0f still gives 32 digits.
            byte[] hash = MessageDigest.getInstance("MD5").digest(texte.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True for null as well as for an empty collection.
     */
    public static boolean estVide(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The elements' texts joined with the separator; "" for a null list.
     */
    public static String getString(List<?> liste, String separateur) {
        StringBuilder texte = new StringBuilder();
        if (liste != null) {
            for (Object element : liste) {
                // The separator goes only between elements: ["a", "b"] with ";" gives "a;b". A
                // null element is appended as "null".
                if (texte.length() > 0) {
                    texte.append(separateur);
                }
                texte.append(element);
            }
        }
        return texte.toString();
    }

    /**
     * The parts of a text separated by ";"; none for a null or empty text.
     */
    public static String[] getTableauString(String texte) {
        if (texte == null || texte.isEmpty()) {
            return new String[0];
        }
        // split drops trailing empty parts: "a;b;" gives ["a", "b"], while ";a" gives ["", "a"].
        return texte.split(";");
    }

    /**
     * The position of the value in the list, or -1 when it is not there.
     */
    public static int getIndiceObjetListe(List<String> liste, String valeur) {
        return liste == null ? -1 : liste.indexOf(valeur);
    }

    /**
     * The entry of the destination list at the value's position in the source list, or "" when the
     * value is not in the source or the destination is shorter.
     */
    public static String getCorrespondanceValeurListe(String valeur, String[] source, String[] destination) {
        // Stops at the end of the shorter array, and the first match wins.
        for (int i = 0; i < source.length && i < destination.length; i++) {
            if (source[i].equals(valeur)) {
                return destination[i];
            }
        }
        return "";
    }

    /**
     * The date of the value as shown to the agent; "" without a date, the stored text if it cannot
     * be read.
     */
    public static String getValeurDate(ValeurChamp valeurChamp) {
        String texte = valeurChamp == null ? null : (String) valeurChamp.getValeur();
        if (texte == null || texte.isEmpty()) {
            return "";
        }
        try {
            // Reads the stored form (year first) and rewrites it in the displayed form (day
            // first).
            return formatDate.format(formatValeurDate.parse(texte));
        } catch (ParseException e) {
            // An unreadable text is shown as stored rather than hidden.
            return texte;
        }
    }

    /**
     * The date of the value in milliseconds, or now when it has none that can be read.
     */
    public static long getValeurDateLong(ValeurChamp valeurChamp) {
        try {
            // Any failure falls back to now: a null value, a null text or an unreadable text.
            return formatValeurDate.parse((String) valeurChamp.getValeur()).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * The module with this number, or null.
     */
    public static ModuleMetier getModuleMetier(List<ModuleMetier> modules, int id) {
        // The list must not be null; the first module with the number wins.
        for (ModuleMetier module : modules) {
            if (module.getId() == id) {
                return module;
            }
        }
        return null;
    }

    /**
     * The first module of the intervention type, or null.
     */
    public static ModuleMetier getModuleMetierIntervention(List<ModuleMetier> modules) {
        return getModuleMetierType(modules, ModuleMetier.TYPE_INTERVENTION);
    }

    /**
     * The first module of the patrol type, or null.
     */
    public static ModuleMetier getModuleMetierPatrouillage(List<ModuleMetier> modules) {
        return getModuleMetierType(modules, ModuleMetier.TYPE_PATROUILLAGE);
    }

    /**
     * The first module of this type, or null.
     */
    private static ModuleMetier getModuleMetierType(List<ModuleMetier> modules, String type) {
        for (ModuleMetier module : modules) {
            // Called on the type constant, so a module with a null type is skipped.
            if (type.equals(module.getType())) {
                return module;
            }
        }
        return null;
    }
}
