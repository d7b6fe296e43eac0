/*
 * Starts one BIRT platform and one report engine for the whole class, and stops both after the
 * last test. For each listed data set class, the test finds by reflection the setter that takes a
 * List and reads the row type from its generic argument. It fills three default rows, renders the
 * "synthese.rptdesign" report to HTML with rendre, and checks that each row appears exactly once.
 */
package com.normetec.prismbirtbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each data set, filled by its caller, is handed to a BIRT report through the app context and read
 * row by row by the report's scripted data set.
 */
public class DataSetsRapportTest {

	private static IReportEngine engine;

	@BeforeClass
	public static void demarrer() throws Exception {
		EngineConfig config = new EngineConfig();
		// Engine logging is limited to warnings and above.
		config.setLogConfig(null, Level.WARNING);
		// The platform must be started before a factory can be created from it.
		Platform.startup(config);
		engine = ((IReportEngineFactory) Platform
				.createFactoryObject(IReportEngineFactory.EXTENSION_REPORT_ENGINE_FACTORY)).createReportEngine(config);
	}

	@AfterClass
	public static void arreter() {
		// The engine is destroyed before the platform it was created from is shut down.
		engine.destroy();
		Platform.shutdown();
	}

	@Test
	public void chaqueDataSetDonneSesLignesAuRapport() throws Exception {
		Class<?>[] dataSets = { SyntheseBilanInterventionCentreDataSet.class,
				SyntheseBilanInterventionDelegationDataSet.class, SyntheseDescriptionEvenementDataSet.class,
				SyntheseEvenementDataSet.class, SyntheseEvenementHistoriseDataSet.class,
				SyntheseHistoriqueEvenementDataSet.class, SynthesePatrouilleEvenementDataSet.class,
				SynthesePatrouilleInterventionVHDataSet.class, SynthesePatrouilleReseauDataSet.class,
				SyntheseTableauBordDataSet.class, SyntheseTableauBordFrequencePatrouilleDataSet.class,
				SyntheseTableauBordPCAxeDataSet.class, SyntheseTableauBordPCDataSet.class };
		for (Class<?> classe : dataSets) {
			Method setter = null;
			for (Method m : classe.getMethods()) {
				// The last matching set method wins; if none matches, setter stays null and the
				// next statement throws a NullPointerException.
				if (m.getName().startsWith("set") && m.getParameterTypes()[0] == List.class) {
					setter = m;
				}
			}
			// For a parameter declared as List<X>, this yields X; a raw List would fail the cast
			// to ParameterizedType.
			Class<?> classeLigne = (Class<?>) ((ParameterizedType) setter.getGenericParameterTypes()[0])
					.getActualTypeArguments()[0];
			List<Object> lignes = new ArrayList<Object>();
			// Three rows are created with the row class's no-argument constructor.
			for (int i = 0; i < 3; i++) {
				lignes.add(classeLigne.getConstructor().newInstance());
			}
			Object dataSet = classe.getConstructor().newInstance();
			setter.invoke(dataSet, lignes);

			String html = rendre(dataSet);
			for (Object ligne : lignes) {
				assertTrue(classe.getSimpleName(), html.contains("<div>" + ligne + "</div>"));
			}
			// Counting the pieces after splitting on "<div>" plus the class name plus "@" counts
			// the rows printed in the default Object.toString form. For example, three rows give
			// four pieces, so 4 - 1 = 3.
			assertEquals(classe.getSimpleName(), lignes.size(), html.split("<div>" + classeLigne.getName() + "@").length - 1);
		}
	}

	private String rendre(Object dataSet) throws Exception {
		// The design is opened anew for each call, so no state carries over from one data set to
		// the next.
		IRunAndRenderTask task = engine
				.createRunAndRenderTask(engine.openReportDesign(getClass().getResourceAsStream("/synthese.rptdesign")));
		// The report's scripted data set reads the object under the key "dataSet".
		task.getAppContext().put("dataSet", dataSet);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		HTMLRenderOption options = new HTMLRenderOption();
		options.setOutputFormat("html");
		options.setOutputStream(out);
		task.setRenderOption(options);
		task.run();
		// The task collects errors rather than throwing them, so their text is used as the failure
		// message.
		assertTrue(task.getErrors().toString(), task.getErrors().isEmpty());
		task.close();
		return out.toString("UTF-8");
	}
}
