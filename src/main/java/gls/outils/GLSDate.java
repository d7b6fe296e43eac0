package gls.outils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Une date (l'instant de sa création) et les outils de dates : formats, copies, conversions.
 */
public class GLSDate {

	public static DateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static DateFormat formatDateJour = new SimpleDateFormat("dd/MM/yyyy");
	public static DateFormat formatHeure = new SimpleDateFormat("HH:mm");
	/** Date et heure complètes avec décalage horaire, comme dans les échanges DATEX */
	public static DateFormat formatDatexComplete = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

	/**
	 * Taken when the object is made, so toDateDatexComplete gives that instant, not the time of
	 * the call.
	 */
	private final Calendar date = maintenant();

	public String toDateDatexComplete() {
		return toDate(date, formatDatexComplete);
	}

	public static Calendar maintenant() {
		return Calendar.getInstance();
	}

	public static void copie(Date date, Calendar calendrier) {
		calendrier.setTime(date);
	}

	/**
	 * Met dans le calendrier l'heure et les minutes de la date, à la minute près.
	 */
	public static void setHeure(Calendar calendrier, Date heure) {
		// Only the clock of heure is read; the day of calendrier stays. Example: 14:30:45 on any
		// day gives 14:30:00.000.
		Calendar source = maintenant();
		source.setTime(heure);
		calendrier.set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY));
		calendrier.set(Calendar.MINUTE, source.get(Calendar.MINUTE));
		calendrier.set(Calendar.SECOND, 0);
		calendrier.set(Calendar.MILLISECOND, 0);
	}

	public static String toDate(Calendar calendrier, DateFormat format) {
		// A null calendar gives "", not an exception.
		return calendrier == null ? "" : format.format(calendrier.getTime());
	}

	/**
	 * @return le calendrier du texte lu dans ce format, null si le texte ne s'y lit pas
	 */
	public static Calendar toDate(String texte, DateFormat format) {
		try {
			// Fields missing from the format keep parse's defaults: "17/05/2024" read with
			// formatDateJour gives midnight.
			Calendar calendrier = maintenant();
			calendrier.setTime(format.parse(texte));
			return calendrier;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * @return le calendrier de cet instant, en millisecondes
	 */
	public static Calendar toDate(long instant) {
		Calendar calendrier = maintenant();
		calendrier.setTimeInMillis(instant);
		return calendrier;
	}

	/**
	 * @return la date et l'heure du calendrier au format formatDate
	 */
	public static String toDate(Calendar calendrier) {
		return toDate(calendrier, formatDate);
	}
}
