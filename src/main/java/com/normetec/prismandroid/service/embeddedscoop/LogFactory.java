/*
 * Holds a single process-wide ILogger, which the first getLog builds by reflection from the class
 * name given to setLogClass. It falls back to LogcatLogger when no name is set or the class cannot
 * be instantiated. setLogClass and clear drop the current logger, so the next getLog builds a new
 * one.
 */
package com.normetec.prismandroid.service.embeddedscoop;

public class LogFactory {
   private static volatile ILogger instance;
   /**
    * Fully qualified name of an ILogger class with a public no-argument constructor, as
    * newInstance requires.
    */
   private static String logClass;

   private LogFactory() {
   }

   /**
    * Double-checked creation on the volatile instance, tested through the local copy that is
    * returned.
    */
   public static ILogger getLog() {
      ILogger loggerInstance = instance;
      if (loggerInstance == null) {
         // Creation is serialised on the ILogger class object, so concurrent first calls build
         // only one logger.
         synchronized(ILogger.class) {
            loggerInstance = instance;
            if (loggerInstance == null) {
               loggerInstance = getNewLog();
               instance = loggerInstance;
            }
         }
      }

      return loggerInstance;
   }

   public static void setLogClass(String logClass) {
      LogFactory.logClass = logClass;
      clear();
   }

   private static ILogger getNewLog() {
      System.out.println("Create logger from class " + logClass);
      if (logClass != null) {
         try {
            // A class that does not implement ILogger fails the cast; that failure is caught like
            // the others and leads to the fallback.
            return (ILogger)Class.forName(logClass).newInstance();
         } catch (Exception e) {
            e.printStackTrace();
            System.out.println("falling back on ConsoleLogger");
         }
      }

      return new LogcatLogger();
   }

   public static void clear() {
      instance = null;
      System.gc();
   }
}
