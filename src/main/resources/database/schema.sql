-- Schema der KoLiTo-Datenbank (datenbank/kolito3.db); DB_Verbinder legt sie beim ersten Start an.
CREATE TABLE config (name VARCHAR PRIMARY KEY, value VARCHAR);
INSERT INTO config (name, value) VALUES ('dbversion', '2');
CREATE TABLE laf (key VARCHAR PRIMARY KEY, value VARCHAR);
INSERT INTO laf (key, value) VALUES ('theme', 'light');
INSERT INTO laf (key, value) VALUES ('uiscale', 'auto');
CREATE TABLE klasse (klname VARCHAR, kllehrername VARCHAR, klstufe VARCHAR, klprotokollant VARCHAR, kldatum VARCHAR, anw VARCHAR, klbeginn VARCHAR, klende VARCHAR);
CREATE TABLE schueler (sid INTEGER PRIMARY KEY AUTOINCREMENT, sname VARCHAR, sfz VARCHAR, sfz_ue VARCHAR, sfzklasse VARCHAR, sfzklasse_ue VARCHAR, sfztage VARCHAR, sfztage_ue VARCHAR, av VARCHAR DEFAULT '-', sv VARCHAR DEFAULT '-');
CREATE TABLE gehtin (sid INTEGER, klname VARCHAR);
CREATE TABLE belegtfach (bfid INTEGER PRIMARY KEY AUTOINCREMENT, sid INTEGER, fname VARCHAR, flehrer VARCHAR, fnote VARCHAR);
CREATE TABLE bemerkung (bemid INTEGER PRIMARY KEY AUTOINCREMENT, sid INTEGER, bemtyp INTEGER, bemtext VARCHAR);
