/*
 * Runs a one-time data migration when the installed version code is higher than the one last saved
 * in "app_prefs". Below Android 11 it reinitialises identification and relaunches the app; from
 * Android 11 on, upgrades from a version below 58027 move the "prism" and "carto" folders from
 * external app storage to internal files storage. Each folder keeps its own done flag, and the new
 * version is saved only once every folder succeeds, so a failed folder is retried on the next
 * launch. A move first tries a rename, then falls back to copy, file-count check and delete.
 */
package com.normetec.prismandroid.vue.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import com.normetec.prismandroid.PrismApplication;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VersionMigrationHelper {

    /**
     * The -1 default on a fresh install is below any real version code, so the migration branch
     * also runs on first launch.
     */
    private static final String PREF_LAST_VERSION = "last_version_code";
    private static final String PREF_MIGRATION_DONE = "folder_migration_done";
    /**
     * Example: a last saved code of 58000 moves folders, while 58027 or higher skips the move.
     */
    private static final int VERSION_PRISM_CHANGEMENT_REPERTOIRE_STOCKAGE = 58027;
    private static final String[] DOSSIERS_A_DEPLACER = {
            "prism",
            "carto"
    };

    public static void checkAndMigrate(Context ctx) {

        try {
            Log.d("[VMIGHLP]", "check version for migration --  ");
            if (ctx != null) {
                SharedPreferences prefs = ctx.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
                int lastVersion = prefs.getInt(PREF_LAST_VERSION, -1);
                // On NameNotFoundException this is -1, and no saved value is below -1, so nothing
                // runs.
                int currentVersion = getCurrentVersionCode(ctx);
                Log.d("[VMIGHLP]", "check version ok --  " + lastVersion + " / " + currentVersion);

                if (lastVersion < currentVersion) {
                    // Migration ici
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        Log.d("[VMIGHLP]", "build version trop ancienne réinitialisation ");
                        IdentificationControleurFactory.getInstance().initialiser();
                        PrismApplication.relancer();
                    } else if (lastVersion < VERSION_PRISM_CHANGEMENT_REPERTOIRE_STOCKAGE){
                        // Each folder records its own done flag; while one has failed the version
                        // is not saved, so the next launch retries it.
                        if (!migrateExternalToFilesDir(ctx)) {
                            // Returning before the put keeps the old version code, which is what
                            // makes the next launch try again.
                            return;
                        }
                    }
                    // On sauvegarde la nouvelle version
                    prefs.edit().putInt(PREF_LAST_VERSION, currentVersion).apply();

                }
            } else {
                Log.e("[VMIGHLP]", "context null --  ");
            }
        } catch (Exception e){
            // Any exception thrown before the version is saved leaves it unchanged, so the check
            // repeats next launch.
            Log.e("[VMIGHLP]","err migration données " + (ctx == null ?"context null":"context ok"),e);
        }
    }


    /**
     * True when every folder is migrated, now or on an earlier launch.
     */
    private static boolean migrateExternalToFilesDir(Context context) {
        // The &= operator does not short-circuit, so "carto" is still attempted when "prism"
        // fails.
        boolean toutDeplace = true;
        for (String dossier : DOSSIERS_A_DEPLACER) {
            toutDeplace &= migrateExternalToFilesDir(context,dossier);
        }
        return toutDeplace;
    }

    /**
     * Migre le dossier depuis l'ancien emplacement (getExternalFilesDir) vers filesDir.
     * Ne fait la migration qu'une seule fois si elle a réussi.
     */
    private static boolean migrateExternalToFilesDir(Context context, String dossier) {
        SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // Indicateur propre à chaque dossier
        String cleMigration = PREF_MIGRATION_DONE + "_" + dossier;

        // Si la migration est déjà faite, on ne fait rien
        if (prefs.getBoolean(cleMigration, false)) {
            return true;
        }

        File ancienDossier = new File(context.getExternalFilesDir(null), dossier);
        File nouveauDossier = new File(context.getFilesDir(), dossier);

        // Si l'ancien dossier n'existe pas, rien à migrer
        if (!ancienDossier.exists()) {
            Log.i("PhotoMigration", "Rien à migrer, ancien dossier absent - " + dossier);
            // A missing source counts as done, which is the usual path on a fresh install.
            prefs.edit().putBoolean(cleMigration, true).apply(); // On marque comme fait
            return true;
        }

        try {
            // Tente le déplacement
            boolean ok = moveDirectory(ancienDossier, nouveauDossier);

            if (ok) {
                Log.i("PhotoMigration", "Dossier migré, chemins mis à jour -- " + dossier);


                // Marque la migration comme OK
                prefs.edit().putBoolean(cleMigration, true).apply();
            } else {
                Log.e("PhotoMigration", "Échec de la migration du dossier, réessai au prochain lancement");
            }
            return ok;
        } catch (IOException e) {
            Log.e("PhotoMigration", "Erreur migration dossier -- " + dossier, e);
            return false;
        }
    }

    /**
     * Deplace le source vers la destination.
     * Il est utilisé pour au changement de repertoire de stockage interne
     */
    private static boolean moveDirectory(File source, File destination) throws IOException {
        // Si même filesystem, on tente de renommer (rapide)
        if (source.renameTo(destination)) {
            return true;
        }else {
            // Sinon on copie tout
            copyDirectoryRecursive(source, destination);
            // Vérification automatique après copie
            int countSrc = countFiles(source);
            int countDest = countFiles(destination);
            // Only regular files are compared: 3 in the source and 3 in the destination deletes
            // the source, while extra files already in the destination make the counts differ and
            // leave both folders in place.
            if (countSrc == countDest) {
                // Nettoyage de l'ancien dossier
                deleteDirectoryRecursive(source);
                return true;
            } else {
                Log.e("PhotoMigration", "Nombre de fichiers différent après copie: " + countSrc + " vs " + countDest);
                return false;
            }
        }
    }

    private static void copyDirectoryRecursive(File source, File destination) throws IOException {
        // If mkdirs fails, the FileOutputStream below throws IOException.
        if (!destination.exists()) destination.mkdirs();
        File[] children = source.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, and nothing is copied
        // then.
        if (children == null) return;
        for (File f : children) {
            File newFile = new File(destination, f.getName());
            if (f.isDirectory()) {
                copyDirectoryRecursive(f, newFile);
            } else {
                try (InputStream in = new FileInputStream(f);
                     OutputStream out = new FileOutputStream(newFile)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
            }
        }
    }

    private static int countFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return 0;
        int count = 0;
        for (File f : files) {
            // A subdirectory adds the files it contains rather than itself, so an empty directory
            // adds 0.
            count += f.isDirectory() ? countFiles(f) : 1;
        }
        return count;
    }

    private static void deleteDirectoryRecursive(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) deleteDirectoryRecursive(f);
                else f.delete();
            }
        }
        // Children are removed first because deleting a non-empty directory fails; the delete
        // results are not checked.
        dir.delete();
    }


    private static int getCurrentVersionCode(Context ctx) {
        try {
            // The long version code is narrowed to int before it is compared with the stored int.
            return (int) PackageInfoCompat.getLongVersionCode(
                    ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0)
            );
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
