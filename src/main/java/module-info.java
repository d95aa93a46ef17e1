/**
 * Declares the kolito3 module, its required platform and library modules, and exports gui.
 */
module kolito3 {
    requires java.base;
    requires java.desktop;
    requires transitive java.sql;
    requires java.management;
    requires org.xerial.sqlitejdbc;
    requires com.formdev.flatlaf;
    requires myupdaterfour;
    exports gui;
}
