// Stand-in for the maker's updater module; see GUI_DIALOG_check4updates.
module myupdaterfour {
    requires java.desktop;
    exports myupdater;
}
