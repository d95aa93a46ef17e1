/*
 * Lets the user pick a year level, tick classes that have already been discussed, and print their
 * conference minutes with the chosen options. Showing the dialog fills the year combo box, and
 * choosing a year rebuilds a three-column grid of class checkboxes from the database. The print
 * button starts a worker thread on runVerarbeitung. The worker turns each ticked class into a flat
 * list of tagged text lines: headings, attendance, one grade table per student, remarks and a
 * footer. These are grouped by BLOCKANFANG and BLOCKENDE markers, separated by newpage markers,
 * and handed to Drucken2 together with orientation, font and colour settings. Success and error
 * messages appear in the status label at the bottom.
 */
package printing;

import config.PConfig;

import database.DB_Anfragen;

import datatypes.FachMitNote;
import datatypes.Klasse;
import datatypes.Schueler;

import gui.FRAME_SItem;
import gui.GUI_Progress;

import helper.Hilfsfunktionen;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;

public class GUI_Drucken_Protokolle extends JDialog {

	/**
	 * Discussed classes of the chosen year level; index i matches checkBoxKlassen[i], and the
	 * print run relies on that shared index.
	 */
	ArrayList<Klasse> alleKlassen;
	/**
	 * Students of the class currently being printed, replaced for each class in the print run.
	 */
	ArrayList<Schueler> alleSchueler;
	/**
	 * Set from a class's level during the print run and passed to Drucken2.
	 */
	boolean istOberstufe = false;
	/**
	 * Source of every year level, class, student and remark shown or printed here.
	 */
	private final DB_Anfragen db;
	private boolean isFilling;

	/**
	 * Creates new form GUI_Drucken_Protokolle
	 * 
	 * @param parent
	 * @param modal
	 * @param db
	 */
	public GUI_Drucken_Protokolle(JFrame parent, boolean modal, DB_Anfragen db) {
		super(parent, modal);
		this.db = db;
		// Only the widgets are built here; the year list is loaded later, each time the dialog is
		// shown, through the componentShown listener.
		initComponents();
		initFrame();
	}

	@SuppressWarnings({"unchecked", "checkstyle:RegexpSinglelineJava", "checkstyle:Indentation"})
	private void initComponents() {

      hochQuer = new javax.swing.ButtonGroup();
      jLabel1 = new javax.swing.JLabel();
      jScrollPane1 = new javax.swing.JScrollPane();
      jTextArea1 = new javax.swing.JTextArea();
      protokolleDrucken = new javax.swing.JButton();
      jScrollPane2 = new javax.swing.JScrollPane();
      kListe = new javax.swing.JPanel();
      schliessen = new javax.swing.JButton();
      jPanel1 = new javax.swing.JPanel();
      fehlzeitenDrucken = new javax.swing.JCheckBox();
      schuelerMitBemerkungenDrucken = new javax.swing.JCheckBox();
      farbdruck = new javax.swing.JCheckBox();
      hoch = new javax.swing.JRadioButton();
      quer = new javax.swing.JRadioButton();
      cb_planartdrucken = new javax.swing.JCheckBox();
      jLabel16 = new javax.swing.JLabel();
      ddb_fontfamily = new javax.swing.JComboBox();
      jPanel2 = new javax.swing.JPanel();
      jLabel2 = new javax.swing.JLabel();
      jgstCB = new javax.swing.JComboBox<>();
      statusMeldungen = new javax.swing.JLabel();

      // Closing the window disposes the dialog, just as the schließen button does.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Drucken");
      // Every time the dialog becomes visible, the year combo box is rebuilt from the database, so
      // it matches the database at that moment.
      addComponentListener(new java.awt.event.ComponentAdapter() {
         @Override
         public void componentShown(java.awt.event.ComponentEvent evt) {
            formComponentShown(evt);
         }
      });

      jLabel1.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
      jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-print.png"))); // NOI18N
      jLabel1.setText("Drucken");
      jLabel1.setFocusable(false);

      jScrollPane1.setBorder(null);
      jScrollPane1.setOpaque(false);

      jTextArea1.setEditable(false);
      jTextArea1.setColumns(20);
      jTextArea1.setLineWrap(true);
      jTextArea1.setRows(2);
      jTextArea1.setText("Wählen Sie die Klassen aus, für die Sie die Konferenzprotokolle drucken wollen und nehmen Sie Einstellungen für den Druck vor.\nSie können nur Klassen auswählen, die schon besprochen wurden!");
      jTextArea1.setWrapStyleWord(true);
      jTextArea1.setBorder(null);
		jTextArea1.setFocusable(false);
      jTextArea1.setOpaque(false);
      jScrollPane1.setViewportView(jTextArea1);

      protokolleDrucken.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-print.png"))); // NOI18N
      protokolleDrucken.setText("Protokolle drucken");
      // The handler only launches a worker thread; all print work happens in runVerarbeitung.
      protokolleDrucken.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            protokolleDruckenActionPerformed(evt);
         }
      });

		jScrollPane2.setBorder(BorderFactory.createTitledBorder(null, "Klassenauswahl",
									javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
									javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
									new java.awt.Font("Noto Sans", 0, 19), new java.awt.Color(0, 153, 204)));
		jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

      // Zero rows means any number of rows of three cells each; fillKlassenliste keeps rows
      // aligned by adding exactly three components at a time.
      kListe.setLayout(new java.awt.GridLayout(0, 3));
      jScrollPane2.setViewportView(kListe);

      schliessen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/dialog-close2.png"))); // NOI18N
      schliessen.setText("schließen");
      schliessen.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            schliessenActionPerformed(evt);
         }
      });

		jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Einstellungen",
									javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
									javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
									new java.awt.Font("Noto Sans", 0, 19), new java.awt.Color(0, 153, 204)));

      // Absence figures and the plan type with page numbers are on by default; the remarks filter
      // and colour printing start unticked.
      fehlzeitenDrucken.setSelected(true);
      fehlzeitenDrucken.setText("Fehlzeiten drucken");

      schuelerMitBemerkungenDrucken.setText("nur Schüler mit Bemerkungen drucken");

      farbdruck.setText("Farbdruck");

      // The button group makes portrait and landscape mutually exclusive; portrait is preselected,
      // and the print run only asks whether hoch is selected.
      hochQuer.add(hoch);
      hoch.setSelected(true);
      hoch.setText("Hochformat (Voreinst.)");

      hochQuer.add(quer);
      quer.setText("Querformat");

      cb_planartdrucken.setSelected(true);
      cb_planartdrucken.setText("Planart und Seitenzahlen drucken");

      jLabel16.setText("Schriftfamilie:");
      jLabel16.setFocusable(false);

      // The selected entry is passed as text to Drucken2 as the font family.
      ddb_fontfamily.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"san-serif", "serif"}));
      ddb_fontfamily.setToolTipText("");

      javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
         jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(farbdruck)
						.addComponent(fehlzeitenDrucken)
						.addComponent(schuelerMitBemerkungenDrucken)
						.addComponent(cb_planartdrucken))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 52, Short.MAX_VALUE)
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(hoch)
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addComponent(jLabel16)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(ddb_fontfamily, javax.swing.GroupLayout.PREFERRED_SIZE, 188, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addComponent(quer))
					.addContainerGap())
      );
      jPanel1Layout.setVerticalGroup(
         jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addComponent(fehlzeitenDrucken)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(schuelerMitBemerkungenDrucken)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(farbdruck)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(cb_planartdrucken))
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(ddb_fontfamily, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel16))
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(hoch)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(quer)))
					.addContainerGap(40, Short.MAX_VALUE))
      );

		jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Jahrgangsstufe",
									javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
									javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
									new java.awt.Font("Noto Sans", 0, 19), new java.awt.Color(0, 153, 204)));

      jLabel2.setText("Jahrgangsstufe wählen:");
      jLabel2.setFocusable(false);

      // Every selection change rebuilds the class grid, including changes fired while fillCBJgst
      // refills the box.
      jgstCB.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jgstCBActionPerformed(evt);
         }
      });

      javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
      jPanel2.setLayout(jPanel2Layout);
      jPanel2Layout.setHorizontalGroup(
         jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel2)
				.addGap(18, 18, 18)
				.addComponent(jgstCB, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      jPanel2Layout.setVerticalGroup(
         jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2)
					.addComponent(jgstCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(15, Short.MAX_VALUE))
      );

      statusMeldungen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/information.png"))); // NOI18N

      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(statusMeldungen, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
						.addComponent(schliessen)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(protokolleDrucken))
					.addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jScrollPane2)
					.addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel1)
				.addGap(18, 18, 18)
				.addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(statusMeldungen, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(schliessen)
					.addComponent(protokolleDrucken))
				.addContainerGap())
      );

      // pack sizes the dialog to the preferred sizes of the layouts defined above.
      pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * fill the combobox with all Jgst
	 *
	 * @param evt
	 */
	private void formComponentShown(java.awt.event.ComponentEvent evt) { //GEN-FIRST:event_formComponentShown
		// Runs on every show; fillCBJgst clears the box before adding entries, so repeated showing
		// does not duplicate years.
		fillCBJgst();
	} //GEN-LAST:event_formComponentShown

	/**
	 * Rebuilds the class grid for the selected year. Index 0 is the '---' placeholder and -1 means
	 * nothing is selected, so both leave the grid untouched. This also keeps the events fired
	 * while the box is being filled from querying the database.
	 */
	private void fillKlassenliste() {
		if (jgstCB.getSelectedIndex() > 0) {
			// Old rows are dropped and both checkbox fields are replaced below, so ticks made for
			// a previous year are lost.
			kListe.removeAll();
			alleKlassen =
				   db.getAlleBesprochenenKlassenFromJgstAsKlasse(jgstCB.getSelectedItem().toString());
			// The count is shown even when it is zero; the print run then reports that no class
			// was chosen.
			statusMeldungen.setText("Es wurden " + alleKlassen.size() + " Klassen gefunden.");
			checkBoxKlassen = new JCheckBox[alleKlassen.size()];
			// Created only here, so while it is null the print run knows no year has been chosen
			// yet.
			checkBoxAlleKlassen = new JCheckBox();
			// The first row holds the select-all box, its label and an empty cell; the second row
			// is three separators; together they fill two complete rows of the three-column grid.
			kListe.add(checkBoxAlleKlassen);
			kListe.add(new JLabel("alle Klassen"));
			kListe.add(new JLabel(""));
			kListe.add(new JSeparator());
			kListe.add(new JSeparator());
			kListe.add(new JSeparator());
			// Each class adds exactly three cells: checkbox, class name and class teacher.
			for (int i = 0; i < alleKlassen.size(); i++) {
				Hilfsfunktionen.myDebug("add CB " + i);
				checkBoxKlassen[i] = new JCheckBox();
				kListe.add(checkBoxKlassen[i]);
				kListe.add(new JLabel(alleKlassen.get(i).getKlName()));
				kListe.add(new JLabel(alleKlassen.get(i).getKlLehrername()));
			}
			// Revalidation makes the panel and scroll pane lay out components that were added
			// after the dialog was already visible.
			kListe.revalidate();
			jScrollPane2.revalidate();
		}
	}// fillKlassenliste()

	/**
	 * Builds the print list for the ticked classes and hands it to Drucken2, running on the thread
	 * started by protokolleDruckenActionPerformed. Each click starts another thread on this same
	 * Runnable, so concurrent runs share the alleSchueler and istOberstufe fields.
	 */
	Runnable runVerarbeitung = new Runnable() {
		@SuppressWarnings("checkstyle:Indentation")
		@Override
		public void run() {
			// The progress window is prepared here but shown only after the selection check below
			// passes.
			GUI_Progress pgFrame = new GUI_Progress();
			MyProgressBar myPB = new MyProgressBar();
			myPB.setVisible(true);
			myPB.setIndeterminate(true);
			pgFrame.addToPanel(myPB);
			pgFrame.setMeldungstext("Seiten werden generiert. Bitte warten.");
			int[] headerwidths = new int[]{15, 30, 10, 15, 15, 15};
			int maxColumns = 1;
			// ohne gewählte Jahrgangsstufe gibt es noch keine Klassenauswahl, ohne besprochene
			// Klasse nichts zu drucken
			if (checkBoxAlleKlassen != null && checkBoxKlassen.length > 0 && (checkBoxAlleKlassen.isSelected()
					  || mindestensEineKlasseGewaehlt(checkBoxKlassen))) {
				pgFrame.setVisible(true);
				SimpleDateFormat sdf = new SimpleDateFormat();
				sdf.applyPattern("yyyy-MM-dd'_'HH-mm-ss");
				// Each entry is one instruction for Drucken2: a tag, '###', then text. Table rows
				// carry one '###'-terminated cell per subject, while BLOCKANFANG, BLOCKENDE and
				// newpage stand alone.
				ArrayList<String> druckListe = new ArrayList<>();
				ArrayList<FachMitNote> faecher;
				String fehlzeiten;
				// Walks the checkbox array, whose indices match alleKlassen, so i addresses both
				// the box and its class.
				for (int i = 0; i < checkBoxKlassen.length; i++) {
					// The level is always read from the first class in the list, so every class in
					// one run yields the same flag.
					istOberstufe = Hilfsfunktionen
						   .istOberstufe(alleKlassen.get(0).getKlStufe());
					Hilfsfunktionen.myDebug("INFO: istOberstufe=" + istOberstufe);
					// A ticked select-all box prints every class, whatever the individual boxes
					// show.
					if (checkBoxKlassen[i].isSelected() || checkBoxAlleKlassen.isSelected()) {
						druckListe.add("h1###Protokoll der Notenkonferenz vom "
							   + alleKlassen.get(i).getKlDatum());
						druckListe.add("h2###Klasse: " + alleKlassen.get(i).getKlName() + ", "
							   + "Klassenlehrer/in: " + alleKlassen.get(i).getKlLehrername());
						druckListe.add("sub###Beginn: " + alleKlassen.get(i).getBeginn().getMyTime()
							   + " Ende: " + alleKlassen.get(i).getEnde().getMyTime());

						String anwliste = alleKlassen.get(i).getKlAnwesenheitsliste();
						// grenze is the maximum line length in characters, counted including the
						// 'sub###' tag.
						int grenze = 50;
						Hilfsfunktionen.myDebug("TEST: DRUCK anwliste=" + anwliste);
						Hilfsfunktionen.myDebug("TEST: DRUCK Länge anwliste=" + anwliste.length());
						// Only lists of 50 characters or more are wrapped; a 49-character list is
						// printed on one line with its original spacing.
						if ((anwliste.length() / grenze) >= 1) {
							// viele Kürzel --> umbrechen bei grenze Zeichen
							anwliste = anwliste.replaceAll(" ", "");
							anwliste = anwliste.replaceAll(",", ", ");
							String[] aliste = anwliste.split(" ");
							Hilfsfunktionen.myDebug("TEST: DRUCK Anzahl Kürzel=" + aliste.length);
							String anwlistestring = "sub###Anwesenheitsliste: ";
							int s = 0;
							// Greedy fill: a token joins the current line while the line, a space
							// and the token together stay under 50 characters. With 3-character
							// tokens the first line starts at 25 characters and grows by 4 per
							// token: 29, 33 and so on up to 49. It takes six tokens, and the
							// seventh would reach 53, so it starts a new line.
							while (s < aliste.length) {
								if ((anwlistestring.length() + 1 + aliste[s].length()) < grenze) {
									// Kürzel passt noch in Zeile
									anwlistestring += (" " + aliste[s]);
									Hilfsfunktionen.myDebug("TEST: DRUCK füge Kürzel hinzu: " + s);
									s++;
									// The last token flushes the current line here, because the
									// loop ends without emitting it otherwise.
									if (s >= aliste.length) {
										druckListe.add(anwlistestring);
									}
								} else {
									// Kürzel passt NICHT mehr in Zeile, es beginnt die nächste Zeile
									druckListe.add(anwlistestring);
									// A continuation line takes its first token without a length
									// check, so a single overlong token still gets a line of its
									// own.
									anwlistestring = "sub### " + aliste[s];
									s++;
									if (s >= aliste.length) {
										druckListe.add(anwlistestring);
									}
								}

							}
						} else {
							// nur wenige Kürzel --> in eine Zeile
							druckListe.add("sub###Anwesenheitsliste: " + anwliste);
						}
						// Students are looked up by class name, not by class object.
						alleSchueler =
							   db.getAlleSchuelerAusKlasse(alleKlassen.get(i).getKlName());
						Hilfsfunktionen.myDebug(
							   "Anzahl Schüler zum Druck: " + alleSchueler.size());
						for (int s = 0; s < alleSchueler.size(); s++) {
							myPB.updateValue(s + 1);
							Schueler dieserSchueler = alleSchueler.get(s);
							Hilfsfunktionen.myDebug("Betrachte Schüler (" + s + "): "
								   + dieserSchueler.getName()
								   + " aus Klasse: " + dieserSchueler.getKlasse());
							// Remarks are gathered from three categories in the order 2, 0, 1,
							// each turned into text by makeBemerkungenFromArray and joined with
							// newlines.
							String bemerkungen = FRAME_SItem.makeBemerkungenFromArray(db
								   .getAlleBemerkungenVonSchueler(dieserSchueler.getSID(), 2));
							bemerkungen = bemerkungen + "\n" + FRAME_SItem
								   .makeBemerkungenFromArray(db.getAlleBemerkungenVonSchueler(
										  dieserSchueler.getSID(), 0));
							bemerkungen = bemerkungen + "\n" + FRAME_SItem
								   .makeBemerkungenFromArray(db.getAlleBemerkungenVonSchueler(
										  dieserSchueler.getSID(), 1));

							// Placeholders in the remark texts are filled in with the student's
							// name.
							bemerkungen = Hilfsfunktionen.replacePlaceholder(
								   dieserSchueler.getName(), bemerkungen);
							// With the filter ticked, a student with blank remarks is skipped. The
							// trim matters because three empty categories still join to two
							// newlines. Without the filter every student is printed.
							if ((schuelerMitBemerkungenDrucken.isSelected()
								   && !bemerkungen.trim().equals(""))
									  || !schuelerMitBemerkungenDrucken.isSelected()) {
								//the following block will not be splitted by newpage
								druckListe.add("BLOCKANFANG");
								// Reset for every student so that, with the option off, the name
								// line carries no suffix.
								fehlzeiten = "";
								if (fehlzeitenDrucken.isSelected()) {
									// Three value pairs joined by '/', for example ' (FT-Kl:5/1;
									// FT:3/0; FStd:12/2)', each labelled in the order the getters
									// are called here.
									fehlzeiten =
										   " (FT-Kl:" + alleSchueler.get(s).getFzGesamt()
												  + "/" + alleSchueler.get(s).getFzUnentschuldigt()
												  + "; FT:" + dieserSchueler.getFzKlasse()
												  + "/" + alleSchueler.get(s)
														 .getFzKlasseUnentschuldigt()
												  + "; FStd:" + alleSchueler.get(s).getFzTage()
												  + "/" + alleSchueler.get(s)
														 .getFzTageUnentschuldigt() + ")";
								}
								druckListe.add("normalfett###"
									   + (alleSchueler.get(s).getName() + fehlzeiten).trim());
								// Three table rows follow, with one cell per subject in the same
								// order: subject names as the header, then grades, then teachers.
								faecher = dieserSchueler.getFaecher();
								String tableHead = "defhead###";
								for (int f = 0; f < faecher.size(); f++) {
									tableHead += (faecher.get(f).getFachName() + "###");
								}
								if (faecher.size() > maxColumns) {
									maxColumns = faecher.size();
								}
								druckListe.add(tableHead);
								String tableContent = "def###";
								for (int f = 0; f < faecher.size(); f++) {
									tableContent += (faecher.get(f).getFachNote() + "###");
								}
								druckListe.add(tableContent);
								String tableContent2 = "def###";
								for (int f = 0; f < faecher.size(); f++) {
									tableContent2 += (faecher.get(f).getFachLehrer() + "###");
								}
								druckListe.add(tableContent2);
								// Blank remarks print as '---', so every student block ends with a
								// remarks line.
								if (alleSchueler.get(s) != null && bemerkungen != null
										  && !bemerkungen.trim().equals("")) {
									druckListe.add("normal###Bemerkungen: " + bemerkungen);
								} else {
									druckListe.add("normal###Bemerkungen: ---");
								}
								druckListe.add("BLOCKENDE");
							}
						}
						druckListe.add("BLOCKANFANG");
						druckListe.add("protokoll###Protokoll ("
							   + alleKlassen.get(i).getKlProtokollant() + ")");
						druckListe.add("normal### ");
						// Reading the school name and postcode from the configuration directory
						// may throw. The break then leaves the class loop, so no further classes
						// are added, and this class gets neither BLOCKENDE nor newpage.
						try {
							druckListe.add(
								   "copy###Erstellt mit: KoLiTo, " + PConfig.getCOPYRIGHT());
							druckListe.add("licence###lizenziert für: "
								   + Hilfsfunktionen.getSchulname(PConfig.getVerzeichnis()) + " ("
								   + Hilfsfunktionen.getPlzSchulort(PConfig.getVerzeichnis())
								   + ")");
						} catch (Exception e) {
							Hilfsfunktionen.myDebug("Fehler: " + e.getLocalizedMessage());
							break;
						}
						druckListe.add("BLOCKENDE");
						druckListe.add("newpage");
					}
				}
				//remove the last newpage
				druckListe.remove(druckListe.size() - 1);
				// In debug mode the whole list is logged line by line between two marker lines.
				if (PConfig.getDebug()) {
					Hilfsfunktionen.myDebug("TEST ------------------");
					druckListe.forEach(z -> Hilfsfunktionen.myDebug("TEST " + z));
					Hilfsfunktionen.myDebug("TEST ------------------");
				}
				headerwidths = new int[maxColumns];
				int widthCell = 100 / maxColumns;
				Hilfsfunktionen.myDebug("--- BREITE einer ZELLE: " + widthCell);
				for (int i = 0; i < headerwidths.length; i++) {
					headerwidths[i] = widthCell;
				}
				// Both calls differ only in the orientation string; every other option is read
				// from the dialog widgets at this moment.
				if (hoch.isSelected()) {
					new Drucken2(null, "portrait", "Konferenzprotokoll",
						   cb_planartdrucken.isSelected(), druckListe, statusMeldungen,
						   false,
						   "normal", "normal", true, true,
						   ddb_fontfamily.getSelectedItem().toString(),
						   farbdruck.isSelected(),
						   istOberstufe, false);
				} else {
					new Drucken2(null, "landscape", "Konferenzprotokoll",
						   cb_planartdrucken.isSelected(), druckListe, statusMeldungen,
						   false,
						   "normal", "normal", true, true,
						   ddb_fontfamily.getSelectedItem().toString(),
						   farbdruck.isSelected(),
						   istOberstufe, false);
				}
				// The progress bar and window are closed only after Drucken2 has returned.
				myPB.killPB();
				pgFrame.dispose();
				// Black resets the colour in case an earlier run left a red warning.
				statusMeldungen.setForeground(Color.black);
				statusMeldungen.setText("Die Protokolldatei wurde gedruckt.");
			} else {
				// Reached when no year is chosen, when the year has no discussed classes, or when
				// no box is ticked.
				statusMeldungen.setForeground(Color.red);
				statusMeldungen
					   .setText("Bitte wählen Sie mindestens eine Klasse aus!");
			}
		}

	};

	private javax.swing.JCheckBox cb_planartdrucken;
	private javax.swing.JComboBox ddb_fontfamily;
	private javax.swing.JCheckBox farbdruck;
	private javax.swing.JCheckBox fehlzeitenDrucken;
	private javax.swing.JRadioButton hoch;
	private javax.swing.ButtonGroup hochQuer;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JTextArea jTextArea1;
	private javax.swing.JComboBox<String> jgstCB;
	private javax.swing.JPanel kListe;
	private javax.swing.JButton protokolleDrucken;
	private javax.swing.JRadioButton quer;
	private javax.swing.JButton schliessen;
	private javax.swing.JCheckBox schuelerMitBemerkungenDrucken;
	private javax.swing.JLabel statusMeldungen;

	/**
	 * One box per entry of alleKlassen, replaced whenever a year is chosen and null before that.
	 */
	JCheckBox[] checkBoxKlassen;
	/**
	 * Select-all box; it is null until fillKlassenliste runs for a real year.
	 */
	JCheckBox checkBoxAlleKlassen;
// End of variables declaration//GEN-END:variables

	private void protokolleDruckenActionPerformed(
		   java.awt.event.ActionEvent evt) { //GEN-FIRST:event_protokolleDruckenActionPerformed
		// The work runs on a new thread, leaving the event dispatch thread free while the list is
		// built and printed.
		new Thread(runVerarbeitung).start();
	}//GEN-LAST:event_protokolleDruckenActionPerformed

	private void schliessenActionPerformed(
		   java.awt.event.ActionEvent evt) { //GEN-FIRST:event_schliessenActionPerformed
		// Closes and releases the dialog, matching the window's own close behaviour.
		dispose();
	}//GEN-LAST:event_schliessenActionPerformed

	private void jgstCBActionPerformed(
		   java.awt.event.ActionEvent evt) { //GEN-FIRST:event_jgstCBActionPerformed
		fillKlassenliste();
	}//GEN-LAST:event_jgstCBActionPerformed

	/**
	 * Returns true at the first ticked box; an empty array yields false.
	 */
	private boolean mindestensEineKlasseGewaehlt(JCheckBox[] checkBoxKlassen) {
		for (int i = 0; i < checkBoxKlassen.length; i++) {
			if (checkBoxKlassen[i].isSelected()) {
				return true;
			}
		}
		return false;
	}

	private void initFrame() {
		// The taskbar icon comes from a fresh PConfig instance.
		setIconImage((new PConfig()).getTaskbarIcon());
		// Runs after initComponents has called pack, so the dialog already has its final size when
		// passed to centerFrame.
		Hilfsfunktionen.centerFrame(this);

	}

	/**
	 * Clears the year box and refills it: '---' at index 0, then every year level from the
	 * database in the order returned. Adding '---' to the empty box selects it, and the resulting
	 * action event reaches fillKlassenliste, which ignores index 0.
	 */
	private void fillCBJgst() {
		Hilfsfunktionen.myDebug("INFO ### fülle Jgst CB");
		isFilling = true;
		jgstCB.removeAllItems();
		jgstCB.addItem("---");
		ArrayList<String> jgst = db.getAlleJgst();
		jgst.forEach((item) -> {
			jgstCB.addItem(item);
		});
		isFilling = false;
	}

}
