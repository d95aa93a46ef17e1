/*
 * Static helpers, plus a few instance methods, for a Swing desktop program. They center windows,
 * read and write text files in a chosen charset, keep a stored save location under a config
 * directory, read key=value settings and a '#'-separated remarks file, parse and check a license
 * file, validate dates and times, manage a lock file, load dialog icons and rotate database
 * backups. Most file work runs through leseDatei and schreibeZeileInDatei. Because leseDatei
 * returns an empty list instead of throwing, callers that call get(0) need the file to have at
 * least one line. All diagnostics go through myDebug, which shares the static errorLog window and
 * line counter.
 */
package helper;

import config.PConfig;

import constants.MyConstants;

import gui.GUI_Errorlog;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class Hilfsfunktionen
{
	/**
	 * Created on the first myDebug call made in dev mode, then reused and shown again for every
	 * later message.
	 */
	private static GUI_Errorlog errorLog;
	/**
	 * Numbers the messages sent to the error-log window. It grows only in dev mode, so console
	 * output carries no number.
	 */
	private static int debugZeilen = 0;
	/**
	 * Reads the frame's current size, so call it after pack or setSize. Example: a 1920x1080
	 * screen and an 800x600 frame give the location (560, 240).
	 */
	public static void centerFrame(JFrame frame)
	{
	    int framewidth  = frame.getWidth();
	    int frameheight = frame.getHeight();

	    Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
	    frame.setLocation((int) Math.round(screensize.width / 2.0 - framewidth / 2.0),
	                      (int) Math.round(screensize.height / 2.0 - frameheight / 2.0));
	}
	

	
	/**
	 * Removes rows from the last index down to 0, so removing a row never shifts the index of a
	 * row still to be removed. On an empty model the loop does not run. The same model instance is
	 * returned, so calls can be chained.
	 */
	public static DefaultTableModel removeAllRows(DefaultTableModel deft)
	{
		myDebug("INFO: Lösche alle Zeilen des DEFT: " + deft.getRowCount());
		for(int i = deft.getRowCount() -1; i >= 0; i--)
		{
			deft.removeRow(i);
		}
			return deft;
	}
	/**
	 * The browser opens only when the user picks Yes. No, Cancel and closing the dialog do
	 * nothing. A bad URI or a failing browser launch is only logged through myDebug, so the caller
	 * gets no signal.
	 */
	public static void showHandbuch(JFrame parent)
	{
                if(JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(parent,"Das Handbuch wird von Google Docs online geöffnet.\nMit dem Klick auf JA stimmen Sie der Datenübertragung und ggf. dem Setzen von Cookies durch Google zu.\nWollen Sie das Online-Handbuch öffnen?", "Frage", JOptionPane.YES_NO_CANCEL_OPTION))
                {
		String url = "https://handbuch.example/online-handbuch";
                try
                {
                    URI uri = new URI(url);
                    Desktop.getDesktop().browse(uri);
                }
                catch (MalformedURLException | URISyntaxException ex)
                {
                    myDebug("FEHLER falscher URL: " + ex.getLocalizedMessage());
                }
                catch(IOException ex)
                {
                    myDebug("FEHLER falscher URL: " + ex.getLocalizedMessage());
                }
                }
	}
	
	/**
	 * File.exists is also true for a directory with that path.
	 */
	public static boolean existiertDatei(String dateiMitPfad)
	{
		File f = new File(dateiMitPfad);
		return f.exists();
	}
    
    
	/**
	 * Returns the first line of speicherort.txt in the config directory. If the file is missing,
	 * only the directory is created, so the read below yields an empty list and get(0) throws.
	 * That path ends in the sentinel "-", which getCharsetFromFile tests for.
	 */
	public static String  getSpeichertortFromFile()
	{
		if(!existsDefaultSpeicherortConfigfile())
		{
			myDebug("INFO: versuche das CONFIG-Verzeichnis und die Speicherort-Datei anzulegen.");
			if(!createDefaultSpeicherortConfigfile())
                myDebug("Fehler: Konnte den Speicherort nicht anlegen.");
		}
		else
			myDebug("INFO: Speicherort existiert");
		
		 try
         {
			 myDebug("INFO: suche Speicherort-Datei in: " + PConfig.getVerzeichnis()+ MyConstants.CONFIG_DIR + "speicherort.txt");
			 return leseDatei(PConfig.getVerzeichnis()+ MyConstants.CONFIG_DIR + "speicherort.txt","UTF-8").get(0);
         }
		 catch(IndexOutOfBoundsException ex)
		 {
			 // Reached whenever the file is missing or empty, because leseDatei returns an empty
			 // list instead of throwing.
			 myDebug("Fehler in getSpeichertortFromFile(): Datei existiert nicht!\n" + ex.getLocalizedMessage());
             createDefaultSpeicherortConfigfile();
			 return "-";
		 }
	}
	
	
	public static boolean writeSpeicherortToFile(String speicherort)
	{
		loescheDatei(PConfig.getVerzeichnis()+  MyConstants.CONFIG_DIR + "speicherort.txt");
		return schreibeZeileInDatei(PConfig.getVerzeichnis()+ MyConstants.CONFIG_DIR + "speicherort.txt", speicherort, "UTF-8");
	}
	/**
	 * Creates the directory with all missing parents, then stores its absolute path with a
	 * trailing separator. Callers can then append a file name directly, as getCharsetFromFile does
	 * with "charset.txt". The boolean reflects only the directory creation, because the result of
	 * writeSpeicherortToFile is not checked.
	 */
	public static boolean createSpeicherortFolder(String speicherort)
	{
		Path filePath = Paths.get(speicherort);
        try 
        {
            Files.createDirectories(filePath);
            myDebug("INFO: Speicherort-Verzeichnis erfolgreich angelegt.");
            writeSpeicherortToFile(filePath.toAbsolutePath().toString()+System.getProperty("file.separator"));
            myDebug("INFO: Speicherort-Verzeichnis erfolgreich geschrieben (" + filePath.toAbsolutePath().toString()+")");
            return true;
        } catch (IOException e)
        {
        	myDebug("Fehler: SPEICHERORT konnte nicht angelegt werden: " + e.getLocalizedMessage());
        }
        return false;
	}
	
	
	/**
	 * Creates only the config directory. speicherort.txt itself first appears when
	 * writeSpeicherortToFile writes it. Files.createDirectories does not fail when the directory
	 * already exists, so that case also returns true.
	 */
	public static boolean createDefaultSpeicherortConfigfile()
	{
		Path filePath = Paths.get(PConfig.getVerzeichnis()+ MyConstants.CONFIG_DIR);
		myDebug("DEFAULT_SPEICHERORT: " + filePath.toAbsolutePath());
        try 
        {
            Files.createDirectories(filePath);
            myDebug("INFO: Verzeichnis und Datei erfolgreich angelegt.");
            return true;
        } catch (IOException e)
        {
        	myDebug("Fehler: DEFAULT_SPEICHERORT konnte nicht angelegt werden: " + e.getLocalizedMessage());
        }
        return false;
	}
	/**
	 * Tests for the speicherort.txt file itself, not only the directory, so it stays false after
	 * createDefaultSpeicherortConfigfile until a location is written.
	 */
	public static boolean existsDefaultSpeicherortConfigfile()
	{
		File f = new File(PConfig.getVerzeichnis()+ MyConstants.CONFIG_DIR + "speicherort.txt");
		return f.exists();
	}
	
	
    /**
     * Falls back to "UTF-8" only when no location is stored. If a location exists but its
     * charset.txt is missing or empty, get(0) throws IndexOutOfBoundsException to the caller. Each
     * call to getSpeichertortFromFile rereads speicherort.txt.
     */
    public static String getCharsetFromFile()
	{
		if(getSpeichertortFromFile().equals("-"))
			return "UTF-8";
		return leseDatei(getSpeichertortFromFile()+"charset.txt","UTF-8").get(0);
	}
	
	/**
	 * Bubble sort in place, ascending by String.compareTo, so the order is case-sensitive by
	 * UTF-16 code unit. Equal neighbours are never swapped, so the sort is stable. Trace of
	 * ["b","A","a"]: pass 0 gives [A,b,a] and then [A,a,b], pass 1 makes no swap. The argument
	 * list itself is returned.
	 */
	public static ArrayList<String> sortiereListe(ArrayList<String> liste)
		{
			for(int i=0; i<liste.size()-1;i++)
			{
		        for (int j = 0; j < liste.size() -1 - i; j++) 
		        { 
		        	if(liste.get(j).compareTo(liste.get(j+1))>=1)
		            {
		            	   String temp = liste.get(j+1);
		                   liste.set(j + 1, liste.get(j)); 
		                   liste.set(j, temp);
		            }
		        }
		    } 
			
			
			return liste;
		}
	public static void centerFrame(JDialog frame)
	{
	    int framewidth  = frame.getWidth();
	    int frameheight = frame.getHeight();

	    Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
	    frame.setLocation((int) Math.round(screensize.width / 2.0 - framewidth / 2.0),
	                      (int) Math.round(screensize.height / 2.0 - frameheight / 2.0));
	}
	
	/**
	 * Any parse failure, including null and "", yields 0. A result of 0 therefore does not tell
	 * "0" apart from bad input.
	 */
	public static double string2double(String textzahl)
	{
	   double erg = 0;
	   try {erg = Double.parseDouble(textzahl);}
	   catch (Exception e) {erg=0;}
	   return erg;
	}
	
	/**
	 * Scales by 10^nks, rounds to the nearest long with halves rounding up, and scales back.
	 * Example runde(3.14159, 2): 314.159 becomes 314, then 3.14. A negative nks rounds to tens,
	 * hundreds and so on: runde(1234, -2) gives 1200.0.
	 */
	public static double runde(double zahl, int nks)
	{
		return ((double)Math.round(zahl * Math.pow (10.0, nks))) / Math.pow (10.0, nks);
	}
	
	/**
	 * Same fallback as string2double: "12.5", "", null and values beyond int range all give 0.
	 */
	public static int string2int(String textzahl)
	{
	 int erg = 0;
	 try {erg = Integer.parseInt(textzahl);}
	 catch (Exception e) {erg=0;}
	 return erg;
	}
	
	public static String int2string(int zahl)
	{
	 return "" + zahl;
	}
	
	/**
	 * Uses Java's Double.toString form, so 3.0 becomes "3.0" and large values use exponent
	 * notation.
	 */
	public static String double2string(double zahl)
	{
	 return "" + zahl;
	}
	/**
	 * Prints the prompt without a newline and reads one line from standard input. Returns null at
	 * end of input, and also on a read error after printing the error to stderr.
	 */
	public static String eingabeText(String text)
	{
	 String rueck = null;
	  try
	  {
	   System.out.print(text);
	   rueck = new BufferedReader(new InputStreamReader(System.in)).readLine();
	  }
	  catch (Exception e)
	  {System.err.println( new Exception("FEHLER: Die Eingabe ist falsch.") );}
	 return rueck;
	}
	
	/**
	 * Invalid or missing input prints an error to stderr and yields 0, so 0 is also the failure
	 * value here.
	 */
	public static double eingabeDouble(String text)
	{
	 double rueck = 0;
	 try
	 {
	  System.out.print(text);
	  rueck = Double.parseDouble(new BufferedReader(new InputStreamReader(System.in)).readLine());
	 }
	 catch (Exception e)
	 {System.err.println( new Exception("FEHLER: Die Eingabe ist falsch.") );}
	 return rueck;
	}
	
	public static int eingabeInt(String text)
	{
	 int rueck = 0;
	 try
	 {
	  System.out.print(text);
	  rueck = Integer.parseInt(new BufferedReader(new InputStreamReader(System.in)).readLine());
	 }
	 catch (Exception e)
	 {System.err.println( new Exception("FEHLER: Die Eingabe ist falsch.") );}
	 return rueck;
	}
	
	public static void ausgabe(Object text)
	{
	 System.out.print(text);
	}
	
	/**
	 * The result tells only whether the file existed before the call. The boolean from File.delete
	 * is not checked.
	 */
	public static boolean loescheDatei(String dateiname)
	{
		myDebug("LÖSCHE DATEI: " + dateiname);
		File f = new File(dateiname);
		if(f.exists())
		{
			f.delete();
			myDebug("Datei erfolgreich gelöscht: " + dateiname);
			return true;
		}
		else
		{
			myDebug("Datei NICHT gelöscht: " + dateiname + " existiert nicht!");
			return false;
		}
	}
	
	/**
	 * Checks only the plain space character, so tabs and other whitespace count as no space.
	 */
	public static boolean hatLeerzeichen(String text)
	{
	 if(text.contains(" "))
	   return true;
	 else
	   return false;
	}
	
	/**
	 * True only for one or more ASCII digits: "-5", "1.0" and "" give false, and null is caught as
	 * NullPointerException and gives false. The digit count is not limited, so a true result does
	 * not promise that Integer.parseInt will succeed.
	 */
	public static boolean istZahl(String text)
	{
	    try{
	        return text.matches("[0-9]+");
	    }
	    catch(NumberFormatException | NullPointerException nfe){
	        return false;
	    }
	}
	
	/**
	 * Every character must match \w, which by default means ASCII letters, digits and underscore.
	 * Umlauts therefore fail, and an empty string passes. The text is always printed to stdout,
	 * whatever the debug setting.
	 */
	public static boolean pruefeAufNurZeichen(String text)
	{
		System.out.println("Prüfe Text: " + text);
		for(int i = 0; i < text.length(); i++)
		{
			if(!text.substring(i,i+1).matches("\\w"))
			{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Drops only entries equal to "". Entries holding just spaces stay, and a null entry throws
	 * NullPointerException. Example: ["8:00","","9:15"] becomes ["8:00","9:15"].
	 */
	public static String[] loescheLeereFelder(String[] zeiten)
	{
		myDebug("Lösche leere Felder in Array.");
		ArrayList zeitenNeu = new ArrayList();
		for(int i = 0; i< zeiten.length;i++)
		{
			if(!zeiten[i].equals(""))
				zeitenNeu.add(zeiten[i]);
		}
		String[] zeitenNeuString = new String[zeitenNeu.size()];
		for(int i = 0; i < zeitenNeu.size();i++)
		{
			zeitenNeuString[i] = zeitenNeu.get(i).toString();
		}
		
		return zeitenNeuString;
		
	}
	
	/**
	 * Sorts "H:MM" strings in place by numeric hour, then numeric minute, comparing each slot i
	 * with every later slot j. After a swap zeiten[i] holds a new value, so it is split again.
	 * Trace of ["10:00","9:30","9:05"]: i=0 gives [9:30,10:00,9:05] and then [9:05,10:00,9:30],
	 * and i=1 gives [9:05,9:30,10:00]. Non-numeric parts count as 0, and an entry without ':'
	 * throws only when its hour ties and index 1 is read.
	 */
	static String[] sortiereZeitenarray(String[] zeiten)
	{
		myDebug("Sortiere Zeitangaben in Array.");
		String[]zerlegteZeitangabe1 = new String[2];
		String[]zerlegteZeitangabe2 = new String[2];
		for(int i = 0; i < zeiten.length-1; i++)
		{
			zerlegteZeitangabe1 = trenneString(zeiten[i], ":");
			for(int j = i+1;j<zeiten.length; j++)
			{
				zerlegteZeitangabe2 = trenneString(zeiten[j], ":");
				if(string2int(zerlegteZeitangabe1[0])>string2int(zerlegteZeitangabe2[0]))
				{
					zeiten = tauscheFelder(zeiten, i, j);
					zerlegteZeitangabe1 = trenneString(zeiten[i], ":");
				}
				else if(string2int(zerlegteZeitangabe1[0])==string2int(zerlegteZeitangabe2[0]))
					if(string2int(zerlegteZeitangabe1[1])>string2int(zerlegteZeitangabe2[1])) 
					{
						zeiten = tauscheFelder(zeiten, i, j);
						zerlegteZeitangabe1 = trenneString(zeiten[i], ":");
					}
			}
		}
		
		return zeiten;
	}

	private static String[] tauscheFelder(String[] zeiten, int i, int j)
	{
		String temp = zeiten[i];
		zeiten[i]=zeiten[j];
		zeiten[j]=temp;
		return zeiten;
	}
	
	/**
	 * Reads daten/charset.txt below the program directory. A missing file or a blank first line
	 * gives "windows-1252". A file that exists but has no line throws IndexOutOfBoundsException at
	 * get(0).
	 */
	public static String getSavedCharset()
	{
		if(existiertDatei(PConfig.getVerzeichnis() + "daten" + System.getProperty("file.separator")+"charset.txt"))
		{
			String charset = leseDatei(PConfig.getVerzeichnis() + "daten" + System.getProperty("file.separator")+"charset.txt","UTF-8").get(0);
			if(charset.trim().isEmpty())
				return "windows-1252";
			else
				return charset;
		}
		return "windows-1252";
	}
	
	
	/**
	 * Never throws. A missing file or any exception, such as an unknown charset name, is only
	 * logged, and the lines read so far are returned, often an empty list. Lines come back without
	 * their terminators, and \n, \r and \r\n are all accepted.
	 */
	public static ArrayList<String> leseDatei(String dateiname, String charset)
	{
		ArrayList<String> temp = new ArrayList<String>();
		String zeile;
		try 
		{      
			 File datei = new File(dateiname);
			 if(datei.exists())
			 {
	             FileInputStream fis = new FileInputStream(datei);
	             InputStreamReader isr = new InputStreamReader(fis,charset);
				 BufferedReader fr = new BufferedReader(isr);
				 int i = 0;
				 while((zeile = fr.readLine()) != null)
				 {
					 temp.add(zeile);
					 i++;
				 }
				 fr.close();
			 }
			 else
			 {
				 myDebug("Datei existiert nicht!");
			 }
	     }
		 catch(Exception e)
		 {
			myDebug("FEHLER: " + e);
		 }
	     
		 return temp;
		
	}
	
	/**
	 * Appends one line. A new file gets the line followed by "\n". An existing file is read in
	 * full, the line is added, and everything is rewritten with the platform line.separator, so
	 * each call costs a full reread and rewrite. Returns false on any exception, reporting on
	 * stdout or stderr instead of through myDebug.
	 */
	public static boolean schreibeZeileInDatei(String dateiname,String zeile, String charset)
	{
		if(!new File(dateiname).exists())
		{
			myDebug("Datei existiert noch nicht. Lege neue Datei an.");
			try 
			{
                            BufferedWriter fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dateiname), charset));
                            fw.write(zeile + "\n");
                            fw.flush();
                            fw.close();
			} 
			catch (Exception ex) 
			{
                            System.out.println("Fehler: " + ex.getLocalizedMessage());
                            return false;
			}
		}
		else
		{
			// bestehenden Inhalt einlesen, Zeile anhängen und alles neu schreiben
			try 
			{      
                            FileInputStream fis = new FileInputStream(dateiname);
                            InputStreamReader isr = new InputStreamReader(fis,charset);
                            BufferedReader fr = new BufferedReader(isr);

			
                            List temp = new ArrayList();
			 
                            String zeileAlt;
                            int i = 0;
                            while((zeileAlt = fr.readLine()) != null)
                            {
                                temp.add(zeileAlt);
                                i++;
                            }
                            temp.add(zeile);
                            fr.close();
			
                            BufferedWriter fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dateiname), charset));
                            for(int j = 0;j<temp.size();j++)
                            {
                                fw.append(temp.get(j).toString() + System.getProperty("line.separator"));
                            }
		 
                            fw.flush();
                            fw.close();
                        
			} 
			catch (Exception e) 
			{
                            System.err.println( "FEHLER: " + e );
                            return false;
			}
		}
	    		return true;
	}
	
	
	/**
	 * Truncates and overwrites the file, writing each entry followed by the platform line
	 * separator. An empty list leaves an empty file. Failures go to myDebug and return false.
	 */
	public static boolean schreibeInDatei(String dateiname, ArrayList<String> text, String charset)
	{
		try
		{
			BufferedWriter fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dateiname), charset));
            for(String zeile : text)
            {
            	
                fw.append(zeile + System.getProperty("line.separator"));
            }
 
            fw.flush();
            fw.close();
            return true;
	    } 
		catch (Exception e) 
		{
			myDebug("FEHLER in schreibeInDatei(): " + e.getLocalizedMessage());
	    }
                return false;
	}
	
	/**
	 * String.split takes a regular expression, so trenner is a pattern, and trailing empty parts
	 * are dropped. For example, "key=" split at "=" gives ["key"], and "a=b=c" gives
	 * ["a","b","c"]. The callers' ":", "=" and "#" have no special regex meaning.
	 */
	public static String[] trenneString(String zeichenkette, String trenner)
	{
	 return zeichenkette.split(trenner);
	}
	
	
    /**
     * Returns anzahl distinct values from 0 to maximum inclusive, in draw order. The check maximum
     * >= anzahl leaves at least anzahl+1 candidates, so each draw loop can end. Each inner loop
     * repeats until doppelt turns true, which happens only when the drawn value is new. Negative
     * or inconsistent arguments print to stderr and return an empty array. Example: (3, 2) might
     * give [2, 0].
     */
    public static int[] getZufallsliste(int maximum, int anzahl)
    {
    	int zufallsZahlTemp = 0;
    	ArrayList zufallsZahlenliste = new ArrayList();
    	boolean doppelt = false;
    	if(maximum >= anzahl && maximum >= 0 && anzahl >= 0)
    	{
    		for(int i = 1; i <= anzahl;i++)
    		{
    			doppelt = false;
	    		while(!doppelt)
	    		{
	    			zufallsZahlTemp = (int)Math.round(Math.random()*maximum);
	    			if(!zufallsZahlenliste.contains(zufallsZahlTemp))
	    			{
	    				zufallsZahlenliste.add(zufallsZahlTemp);
	    				doppelt = true;
	    			}
	    		}
    		}
    	}
    	else
    	{
     		System.err.println("getZufallsliste: Parameter falsch!");
    	}
    	
    	int[] temp = new int[zufallsZahlenliste.size()];
    	for(int i = 0; i < zufallsZahlenliste.size();i++)
    		{
    			temp[i] = Integer.parseInt(zufallsZahlenliste.get(i).toString());
    		}
    	
    	return temp;
    }
    
    
    /**
     * Does nothing unless the debug flag is set. In dev mode the message also goes, numbered and
     * without color, to the shared error-log window, which is made visible again on every call.
     * The console line then gets an ANSI color start code chosen by a case-insensitive prefix.
     * Other prefixes get no code.
     */
    public static void myDebug(String text)
    {
        if(PConfig.getDebug())
        {
        	if(PConfig.getDev())
            {
            	if(errorLog == null)
            		errorLog = new GUI_Errorlog();
            	errorLog.setVisible(true);
            	errorLog.addDebug(debugZeilen + ": " +text);
            	debugZeilen++;
            }

            // ANSI-Farbcodes je nach Präfix der Meldung
            if(text.toUpperCase().startsWith("FEHLER") || text.toUpperCase().startsWith("ERROR"))
                text =  "\u001B[31m"+ text;
            else if(text.toUpperCase().startsWith("SQL"))
                text =  "\u001B[33m"+ text;
            else if(text.toUpperCase().startsWith("TEST"))
                text =  "\u001B[32m"+ text;
            else if(text.toUpperCase().startsWith("INFO"))
                text =  "\u001B[36m"+ text;
            
            System.out.println(">> " + text);
        
        }
    }
    
    public static String replacePlaceholder(String name, String bemerkungen)
    {
    	return bemerkungen.replaceAll("@VName", name);
    }
        
        // Zustandsautomat für Zeitangaben im Format H:MM bzw. HH:MM (Endzustand 7)
        public boolean isTimeFormat(String zeit)
        {
            // Hours: a first digit 0 or 1 may take any second digit, 2 may take 0–4, and 3–9 must
            // be followed directly by ':'. After the colon, 0–5 then any digit reach state 7. Any
            // other character sets -1, and -1 has no way out. Examples: "7:45" gives 2,5,6,7
            // (true), "24:00" is true, "1:30" gives 1,5,6,7 (true), and "" stays 0 (false).
            String zeichen = "";
            int state = 0;
            // State 4 means two hour digits were read, 5 means the colon was read, and 6 means the
            // first minute digit was read. No branch leaves state 7, so any trailing character
            // sets -1: "12:345" is false. This is an instance method, unlike its neighbours, so it
            // needs an object to call.
            for(int i = 0; i < zeit.length();i++)
            {
                zeichen = zeit.substring(i, i+1);
                if((zeichen.equals("0") || zeichen.equals("1")) && state == 0 )
                {
                    state =1;
                }
                else if(zeichen.equals("2") && state == 0)
                {
                    state = 3;
                }
                else if((zeichen.equals("3") || zeichen.equals("4") || zeichen.equals("5") || zeichen.equals("6") || zeichen.equals("7") || zeichen.equals("8") || zeichen.equals("9")) && state == 0)
                {
                    state = 2;
                }
                else if((zeichen.equals("0") || zeichen.equals("1") || zeichen.equals("2") || zeichen.equals("3") || zeichen.equals("4") || zeichen.equals("5") || zeichen.equals("6") || zeichen.equals("7") || zeichen.equals("8") || zeichen.equals("9")) && state == 1)
                {
                    state = 4;
                }
                else if((zeichen.equals("0") || zeichen.equals("1") || zeichen.equals("2") || zeichen.equals("3") || zeichen.equals("4")) && state == 3)
                {
                    state = 4;
                }
                else if(zeichen.equals(":") && (state == 1 || state == 2 || state == 3))
                {
                    state = 5;
                }
                else if(zeichen.equals(":") && state == 4)
                {
                    state = 5;
                }
                else if((zeichen.equals("0") || zeichen.equals("1") || zeichen.equals("2") || zeichen.equals("3") || zeichen.equals("4") || zeichen.equals("5")) && state == 5)
                {
                    state = 6;
                }
                else if((zeichen.equals("0") || zeichen.equals("1") || zeichen.equals("2") || zeichen.equals("3") || zeichen.equals("4") || zeichen.equals("5") || zeichen.equals("6") || zeichen.equals("7") || zeichen.equals("8") || zeichen.equals("9")) && state == 6)
                {
                    state = 7;
                }
                else
                {
                    state = -1;
                }
            }
            
            myDebug("Zeit: " + zeit + " --> Status: " + state + " (richtig=7)");
            if(state == 7)
                return true;
            else
                return false;
        }
        
        public static String[] getLicenceInfos(String verzeichnis)throws Exception
        {
        	String[] erg = new String[9];
        	File f = new File(verzeichnis + System.getProperty("file.separator")+PConfig.getLIZENZDATEI());
                if(f.exists())
                {
                    ArrayList lizenzdaten =  leseDatei(f.getAbsolutePath(),"UTF-8");

                    try{
                    erg[0]= trenneString(lizenzdaten.get(2).toString(),"=")[1];
                    erg[1]= trenneString(lizenzdaten.get(3).toString(),"=")[1];
                    erg[2]= trenneString(lizenzdaten.get(4).toString(),"=")[1];
                    erg[3]= trenneString(lizenzdaten.get(5).toString(),"=")[1];
                    erg[4]= trenneString(lizenzdaten.get(6).toString(),"=")[1];
                    erg[5]= trenneString(lizenzdaten.get(7).toString(),"=")[1];
                    erg[6]= trenneString(lizenzdaten.get(8).toString(),"=")[1];
                    erg[7]= trenneString(lizenzdaten.get(9).toString(),"=")[1];
                    erg[8]= trenneString(lizenzdaten.get(10).toString(),"=")[1];
                    }
                    catch(Exception e)
                    {
                        throw e;
                    }
                }
                else
                {
                    erg[0] = "DEMO-VERSION";
                    erg[1] = "";
                    erg[2] = "";
                    erg[3] = "";
                    erg[4] = "";
                    erg[5] = "";
                    erg[6] = "1";
                    erg[7] = "";
                    erg[8] = "";
                }
        	return erg;
        }
        
        /**
         * Slot 0 of getLicenceInfos, which is the demo text when no license file exists.
         * Exceptions from reading the file pass through.
         */
        public static String getSchulname(String verzeichnis)throws Exception
        {
                String[] lizenzdaten = null;
        	
                lizenzdaten = getLicenceInfos(verzeichnis);
        	return lizenzdaten[0];
        }
        
        /**
         * Joins slots 3 and 4 with one space, so the demo set yields " ".
         */
        public static String getPlzSchulort(String verzeichnis)throws Exception
        {
                String[] lizenzdaten = null;
        	try
        	{
                    lizenzdaten = getLicenceInfos(verzeichnis);
        	}
        	catch(Exception e)
        	{
        		throw e;
        	}
        	return lizenzdaten[3]+" " + lizenzdaten[4];
        }
        
        
        /**
         * Returns 0 when the key matches, 1 when no file exists, and 2 when the file cannot be
         * parsed or the key differs. Here the file path is verzeichnis + file name with no
         * separator inserted, while getLicenceInfos inserts one, so both lookups agree only for
         * some forms of verzeichnis.
         */
        public static int checkLicence(String verzeichnis)
        {
        	myDebug("Suche Lizenzdatei in: " + verzeichnis);
        	File f = new File(verzeichnis+PConfig.getLIZENZDATEI());
        	myDebug("Pfad: " + f.getPath());
        	if(!f.exists())
            {
                myDebug("Lizenzdatei konnte nicht gefunden werden");
                return 1;
            }
        	else
        	{
                String[] lizenzdaten = null;
        		try
        		{
                    lizenzdaten = getLicenceInfos(verzeichnis);
        		}
        		catch(Exception e)
        		{
                    myDebug("INFO: Lizenzdaten konnten nicht eingelesen werden.");
                    return 2;
        		}
                // The key is rebuilt by Chkcfg from slots 0 to 4, 6 and 7 plus the program's main
                // version, then compared with slot 8. Integer.parseInt on slots 2, 3 and 6 or on
                // the version is outside any try, so a non-numeric value throws
                // NumberFormatException out of checkLicence instead of returning 2.
                String errechneterKey = new Chkcfg().getLicenceKey(lizenzdaten[0],lizenzdaten[1], Integer.parseInt(lizenzdaten[2]), Integer.parseInt(lizenzdaten[3]), lizenzdaten[4], Integer.parseInt(PConfig.getMAINVERSION()), Integer.parseInt(lizenzdaten[6]), lizenzdaten[7]);
                if(errechneterKey.equals(lizenzdaten[8]))
                {
                    myDebug("INFO: Lizenz ist ok");
                    return 0;
                }
                else
                {
                    myDebug("INFO: Lizenz ist fehlerhaft");
                    return 2;
                }
        	}
        }
        
        /**
         * Opens a TCP connection to port 80 of a fixed host with a 3-second timeout. A failed name
         * lookup, a refusal or a timeout is an IOException and leaves false. try-with-resources
         * closes the socket in every case.
         */
        public static boolean checkInternetConnection() 
        {
            boolean b = false;
            try (Socket s = new Socket())
            {
                String host = "72.14.221.104";
                SocketAddress sockaddr = new InetSocketAddress("google.de", 80);
                s.connect(sockaddr, 3 * 1000);
                if (s.isConnected()) 
                {
                    b= true;
                } 
                else 
                {
                    b= false;
                }
            } catch (IOException ex) 
            {
            	System.err.println("Internetverbindung besteht nicht.");
            }
                return b;
        }
        
    	/**
    	 * Replaces every apostrophe with a backtick. Other characters are unchanged.
    	 */
    	public static String wrapText(String text)
    	{
    		return text.replace("'", "`");
    	}
        
        /**
         * The joined "tag-monat-jahr" must be exactly 10 characters, so day and month need two
         * digits and the year four: "1","2" with a four-digit year fails the length check. The
         * non-lenient parse then rejects days that do not exist, such as day 31 with month 02.
         */
        public static boolean istDatum(String tag, String monat, String jahr)
        {
            String dateFormat = "dd-MM-yyyy";
            String inDate = tag + "-" + monat + "-" + jahr;
            myDebug("Prüfe Datum: " + inDate);
            int dateFormatLength;
            dateFormatLength = dateFormat.length();
            try 
            {
                if (inDate.length() != dateFormatLength) {
                    throw new Exception();
                }
                SimpleDateFormat format = new SimpleDateFormat(dateFormat);
                format.setLenient(false);
                Date theDate = new Date();
                theDate = format.parse(inDate);
                myDebug("Datum ist richtig.");
            } 
            catch (Exception e)
            {   
                myDebug("Datum ist falsch.");
                return false;
            }
            return true;
        }
        
        /**
         * Uses the same length and strict-parse checks as istDatum, then formats the weekday with
         * the German short pattern "E" and compares it with "Sa", ignoring case. An invalid date
         * gives false, so false does not separate "not Saturday" from "bad input".
         */
        public static boolean istSamstag(String tag, String monat, String jahr)
        {
            String dateFormat = "dd-MM-yyyy";
            String dateFormat2 = "E";
            String inDate = tag + "-" + monat + "-" + jahr;
            myDebug("Prüfe Samstags-Datum: " + inDate);
            int dateFormatLength = dateFormat.length();
            try 
            {
                if (inDate.length() != dateFormatLength) {
                    throw new Exception();
                }
                SimpleDateFormat format = new SimpleDateFormat(dateFormat,Locale.GERMANY);
                SimpleDateFormat format2 = new SimpleDateFormat(dateFormat2,Locale.GERMANY);
                format.setLenient(false);
                Date theDate = new Date();
                theDate = format.parse(inDate);
                myDebug("--> " + format2.format(theDate));
                if(format2.format(theDate).equalsIgnoreCase("Sa"))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            } 
            catch (Exception e)
            {   
                myDebug("Datum ist falsch.");
                return false;
            }
        }
        
        /**
         * Like istSamstag, but compares the German short weekday name with "So".
         */
        public static boolean istSonntag(String tag, String monat, String jahr)
        {
            String dateFormat = "dd-MM-yyyy";
            String dateFormat2 = "E";
            String inDate = tag + "-" + monat + "-" + jahr;
            myDebug("Prüfe Sonntags-Datum: " + inDate);
            int dateFormatLength = dateFormat.length();
            try 
            {
                if (inDate.length() != dateFormatLength) {
                    throw new Exception();
                }
                SimpleDateFormat format = new SimpleDateFormat(dateFormat,Locale.GERMANY);
                SimpleDateFormat format2 = new SimpleDateFormat(dateFormat2,Locale.GERMANY);
                format.setLenient(false);
                Date theDate = new Date();
                theDate = format.parse(inDate);
                myDebug("--> " + format2.format(theDate));
                if(format2.format(theDate).equalsIgnoreCase("So"))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            } 
            catch (Exception e)
            {   
                myDebug("Datum ist falsch.");
                return false;
            }
        }
        
        
        /**
         * Maps the German short weekday name to 1 (Monday) through 7 (Sunday). An invalid date, a
         * wrong length or a name that matches none of the seven gives 0.
         * getTagbezeichnungFromTagInWoche is the reverse mapping.
         */
        public static int getTagInWocheFromDatum(String tag, String monat, String jahr)
        {
            String dateFormat = "dd-MM-yyyy";
            String dateFormat2 = "E";
            String inDate = tag + "-" + monat + "-" + jahr;
            myDebug("Prüfe Datum: " + inDate);

            int dateFormatLength = dateFormat.length();
            try 
            {
                if (inDate.length() != dateFormatLength) {
                    throw new Exception();
                }
                SimpleDateFormat format = new SimpleDateFormat(dateFormat,Locale.GERMANY);
                SimpleDateFormat format2 = new SimpleDateFormat(dateFormat2,Locale.GERMANY);
                format.setLenient(false);
                Date theDate = format.parse(inDate);
                myDebug("--> " + format2.format(theDate));
                if(format2.format(theDate).equalsIgnoreCase("Mo"))
                {
                    return 1;
                }
                else if(format2.format(theDate).equalsIgnoreCase("Di"))
                {
                    return 2;
                }
                else if(format2.format(theDate).equalsIgnoreCase("Mi"))
                {
                    return 3;
                }
                else if(format2.format(theDate).equalsIgnoreCase("Do"))
                {
                    return 4;
                }
                else if(format2.format(theDate).equalsIgnoreCase("Fr"))
                {
                    return 5;
                }
                else if(format2.format(theDate).equalsIgnoreCase("Sa"))
                {
                    return 6;
                }
                else if(format2.format(theDate).equalsIgnoreCase("So"))
                {
                    return 7;
                }
                else
                {
                    return 0;
                }
            } 
            catch (Exception e)
            {   
                myDebug("Datum ist falsch.");
                return 0;
            }
        }
        
        
        /**
         * Only the strings "1" to "7" map to a name. Any other text gives "", and null throws
         * NullPointerException, as every switch on a String does.
         */
        public static String getTagbezeichnungFromTagInWoche(String tiw)
        {
            switch (tiw)
            {
                case "1":
                    return "Mo";
                case "2":
                    return "Di";
                case "3":
                    return "Mi";
                case "4":
                    return "Do";
                case "5":
                    return "Fr";
                case "6":
                    return "Sa";
                case "7":
                    return "So";
            }
            return "";
        }
        
        /**
         * Both strings use the form weekday abbreviation, comma, "dd.MM." in the default locale.
         * Neither has a year, so both parse into the same default year. The absolute millisecond
         * difference is divided down to whole days and truncated, so two strings seven days apart
         * give 7 in either order. A parse failure is logged and gives 0.
         */
        public static int abstandZweierDaten(String tag1, String tag2)
        {
            long abstand = 0;
            try
            {
                SimpleDateFormat formatter = new SimpleDateFormat("E., dd.MM.");
                Date spaeter = formatter.parse(tag1);
                Date frueher = formatter.parse(tag2);
                long timeSpaeter = spaeter.getTime();
                long timeFrueher = frueher.getTime();
                abstand = Math.abs((timeSpaeter - timeFrueher)/24/60/60/1000);
            } 
            catch (ParseException ex) 
            {
                myDebug("Fehler in abstandZweierDaten(): " + ex.getLocalizedMessage());
            }
            return (int)abstand;
        }
        
        /**
         * Deletes config.txt, then appends each pair as trimmed "name=value", one
         * schreibeZeileInDatei call per pair. An empty array leaves no file at all. A value
         * containing '=' is later read back by loadConfig only up to that '='.
         */
        public static void saveConfig(String[][] werte)
        {
        	loescheDatei(PConfig.getConfigPath()+"config.txt");
        	for(String[]wert:werte)
        	{
                    schreibeZeileInDatei(PConfig.getConfigPath()+"config.txt",wert[0].trim() + "="+wert[1].trim(),"UTF-8");
        	}
        }
        
        /**
         * Splits each line of config.txt at '='. A line without '=', or one ending in "=" (split
         * drops the empty trailing part), throws ArrayIndexOutOfBoundsException at index 1. A
         * missing file gives an empty array.
         */
        private static String[][] loadConfig()
        {
        	ArrayList<String> werte = leseDatei(PConfig.getConfigPath()+"config.txt","UTF-8");
        	String[][] werteArray = new String[werte.size()][2];
        	for(int i = 0; i < werteArray.length;i++)
        	{
        		werteArray[i][0] = trenneString(werte.get(i), "=")[0];
        		werteArray[i][1] = trenneString(werte.get(i), "=")[1];
        		myDebug("INFO config: " + werteArray[i][0] + "-" + werteArray[i][1]);
        	}
        	return werteArray;
        }
        
        /**
         * Rereads config.txt on every call and returns the value of the first line whose name
         * matches exactly, case-sensitive. No match is logged and returns "".
         */
        public static String getConfigWert(String name)
        {
        	String[][] config = loadConfig();
        	for(String[]configItem:config)
        	{
        		if(configItem[0].equals(name))
        			return configItem[1];
        	}
        	myDebug("Config: kein passender Wert gefunden für: " + name);
        	return "";
        }
        
        /**
         * Exact, case-sensitive match against six level codes. Lowercase "q1" or padded text
         * returns false.
         */
        public static boolean  istOberstufe(String stufe)
        {
                if(stufe.equals("E1") || stufe.equals("E2") || stufe.equals("Q1") || stufe.equals("Q2") || stufe.equals("Q3") || stufe.equals("Q4"))
                        return true;
                else
                        return false;
        }
        
        /**
         * A note that is not all digits returns false. For the six upper-level codes a note below
         * 5 counts, otherwise a note above 4 counts. Examples: ("3","Q1") gives true, ("3","7")
         * gives false and ("5","7") gives true.
         */
        public static boolean istUntermStrich(String note, String stufe)
        {
        	if(!istZahl(note))
                    return false;
                if(istOberstufe(stufe))
        	{
                    if(Integer.parseInt(note) < 5)
                        return true;
                    else
                        return false;
        	}
                else
        	{
                    if(Integer.parseInt(note) > 4)
                        return true;
                    else
                        return false;
        	}
        }
        
        /**
         * Recreates Bemerkungen.csv with one line per entry, in array order. Each entry is
         * expected as "short#long" text for getBemerkungKurztext and getBemerkung.
         */
        public void setBemerkungen(String []bem)
        {
        	loescheDatei(PConfig.getConfigPath()+"Bemerkungen.csv");
        	for(String bemerkung:bem)
        	{
                    schreibeZeileInDatei(PConfig.getConfigPath()+"Bemerkungen.csv",bemerkung,"UTF-8");
        	}
        }
        
        /**
         * Checks only the first line, which needs at least one character on each side of a '#':
         * "kurz#lang" passes, "#text" and "text#" fail, and an empty or missing file fails.
         */
        public boolean istKorrektBemerkungen()
        {
        	ArrayList<String> bemerkungen = leseDatei(PConfig.getConfigPath()+"Bemerkungen.csv","UTF-8");
        	 myDebug("Teste, ob Bemerkungsdatei korrekt.");
        	if(bemerkungen.size() >0)
        	{
        		String ersteZeile = bemerkungen.get(0);
        		if(ersteZeile.matches(".+#.+"))
        		{
        			return true;
        		}
        		else
        		{
        			return false;
        		}
        	}
        	else
        		return false;
        }
        
        /**
         * Returns the text before the first '#' on line bNr, counted from 0. The file is reread on
         * every call, and an index outside the lines throws IndexOutOfBoundsException.
         */
        public String getBemerkungKurztext(int bNr)
        {
        	ArrayList bemerkungen = leseDatei(PConfig.getConfigPath()+"Bemerkungen.csv","UTF-8");
        	return trenneString(bemerkungen.get(bNr).toString(), "#")[0];
        }
        
        /**
         * Returns the text between the first and the second '#' on line bNr. A line without '#'
         * text after it throws ArrayIndexOutOfBoundsException.
         */
        public String getBemerkung(int bNr)
        {
        	ArrayList bemerkungen = leseDatei(PConfig.getConfigPath()+"Bemerkungen.csv","UTF-8");
        	return trenneString(bemerkungen.get(bNr).toString(), "#")[1];
        }
        
        /**
         * The lock is held only by whether the .LOCK file exists in the program directory. Its
         * content is never read.
         */
        public static void removeLock()
        {
            myDebug("Entferne LOCK Datei");
        	loescheDatei(PConfig.getVerzeichnis()+".LOCK");
        }
        
        
        /**
         * Writes an empty line. If .LOCK already exists, schreibeZeileInDatei appends another
         * empty line, and the lock state stays the same.
         */
        public static void lockApp()
        {
            myDebug("Setze LOCK Datei");
        	schreibeZeileInDatei(PConfig.getVerzeichnis()+".LOCK", "","UTF-8");
        }
        
        
        public static boolean isLocked()
        {
            return existiertDatei(PConfig.getVerzeichnis()+".LOCK");
        }
        
    /**
     * Each of the five shortcut methods logs its type and then goes through getImageIcon, which
     * logs it again.
     */
    public static Icon getImageIcon_HINT(Object o) {
        myDebug("ICON-TYPE: hint");
        return getImageIcon(o, "hint");
    }

    public static Icon getImageIcon_WARNING(Object o) {
        myDebug("ICON-TYPE: warning");
        return getImageIcon(o, "warning");
    }

    public static Icon getImageIcon_INFO(Object o) {
        myDebug("ICON-TYPE: info");
        return getImageIcon(o, "info");
    }

    public static Icon getImageIcon_QUESTION(Object o) {
        myDebug("ICON-TYPE: question");
        return getImageIcon(o, "question");
    }

    public static Icon getImageIcon_SUCCESS(Object o) {
        myDebug("ICON-TYPE: success");
        return getImageIcon(o, "success");
    }

    /**
     * Passes "/" as the prefix, so getResource resolves "/ressources/..." from the classpath root
     * and not from the package of o's class.
     */
    public static Icon getImageIcon(Object o, String typ) {
        myDebug("ICON-TYPE: " + typ);
        return getImageIcon(o, typ, "/");
    }

    /**
     * Maps five type names to PNG resources. Any other type gives null. If a listed resource is
     * missing, getResource returns null, and the ImageIcon(URL) constructor then throws
     * NullPointerException.
     */
    private static Icon getImageIcon(Object o, String typ, String pfad) {
        myDebug("ICON-TYPE: " + typ);
        ImageIcon icon;
        switch (typ) {
            case "warning":
                icon = new ImageIcon(o.getClass().getResource(pfad+"ressources/dialog-warning.png"));
                break;
            case "hint":
                icon = new ImageIcon(o.getClass().getResource(pfad+"ressources/emblem-important.png"));
                break;
            case "info":
                icon = new ImageIcon(o.getClass().getResource(pfad+"ressources/help-about.png"));
                break;
            case "question":
                icon = new ImageIcon(o.getClass().getResource(pfad+"ressources/help-hint.png"));
                break;
            case "success":
                icon = new ImageIcon(o.getClass().getResource(pfad+"ressources/dialog-ok-apply.png"));
                break;
            default:
                icon = null;
                break;
        }
        
        return icon;
    }
    
    /**
     * Copies the database file in the SQLite directory to a sibling named dbname + "_backup_" + a
     * 14-digit yyyyMMddHHmmss timestamp. The fixed-width timestamp makes string order equal time
     * order, which cleanBackups depends on. Files.copy fails if the target already exists, so two
     * backups in the same second report failure. Cleanup runs whether or not the copy succeeded.
     */
    public static void doBackup(String dbname)
    {
    	 myDebug("INFO fertige Backup an: " + PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR+dbname);
        Path source = Paths.get(PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR+dbname);
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");
        Path destination = Paths.get(PConfig.getVerzeichnis()
                + PConfig.SQLITE_DB_DIR+dbname + "_backup_" + sdf.format(new Date()));
        
        try
        {
            Files.copy(source,destination );
            System.out.println("DATENBANK BACKUP ERFOLGREICH");
        }
        catch(IOException ex)
        {
            System.out.println("DATENBANK BACKUP NICHT ERFOLGREICH");
        }
        cleanBackups(PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR, dbname + "_backup_");
        
    }
    
    // behält die 10 neuesten Backups (absteigend nach Zeitstempel im Namen sortiert)
    private static void cleanBackups(String path, String filename_backup_without_timestamp)
    {
        // path is joined directly with the file names, so it must end in a separator, as the
        // doBackup call supplies.
        myDebug("INFO cleaning up backups...");
        ArrayList<String> dateilisteKomplett = new ArrayList<>();
        File maindir = new File(path);
        File[] files = maindir.listFiles();
	for (File file : files) 
        {
            // Any file whose name starts with the prefix counts as a backup, including names the
            // timestamp scheme did not produce.
            if (file.getName().startsWith(filename_backup_without_timestamp)) 
            {
                dateilisteKomplett.add(file.getName());
            }
        }
        
        // The reversed comparator sorts names from newest to oldest timestamp, so indices 0 to 9
        // are the ones kept. With ten or fewer backups the delete loop does not run.
        dateilisteKomplett.sort((file1, file2) -> file2.compareTo(file1));
        for(int i = 10; i < dateilisteKomplett.size(); i++)
        {
            try
            {
                // deleteIfExists does not fail when the file is already gone. Any other I/O error
                // is logged, and the loop continues with the next file.
                Files.deleteIfExists(Paths.get(path+dateilisteKomplett.get(i)));
                myDebug("INFO Datei >" + path + dateilisteKomplett.get(i) + "< wurde gelöscht.");
            }
            catch(IOException ex)
            {
                myDebug("FEHLER Konnte Datei >" + path + dateilisteKomplett.get(i) + "< nicht löschen.");
            }
        }
    }
}
