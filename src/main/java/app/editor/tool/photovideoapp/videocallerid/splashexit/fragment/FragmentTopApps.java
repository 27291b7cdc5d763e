package app.editor.tool.photovideoapp.videocallerid.splashexit.fragment;

import app.editor.tool.photovideoapp.videocallerid.splashexit.model.CategoryAppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.Globals;

import java.util.ArrayList;

/**
 * Shows the top apps the way FragmentFeatureApps shows the featured ones.
 */
public class FragmentTopApps extends FragmentFeatureApps {

    /**
     * Only the list differs; layout, grid and store links come from FragmentFeatureApps.
     */
    @Override
    ArrayList<CategoryAppList> getAppList() {
        return Globals.topAppListArrayList;
    }
}
