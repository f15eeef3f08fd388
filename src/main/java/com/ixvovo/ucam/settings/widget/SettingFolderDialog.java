/*
 * Shows a folder picker that lets the user browse the writable, non-hidden subfolders under a
 * storage root and save one as the picture save path. The constructor resolves the root and builds
 * the views. showDialog lists the root, item clicks descend into a folder, and the back button
 * climbs one level or closes the dialog at the root. Confirm probes the chosen folder by creating
 * a file in it, checks its permissions, stores the path in ComboPreferences and reports it to the
 * listener. mCurrentDir, mFolderList and folderAdapter are shared state that clear() resets after
 * confirm, cancel or back at the root.
 */
package com.ixvovo.ucam.settings.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.thundersoft.selfportrait.util.ToastUtil;
import com.ixvovo.ucam.R;
import com.ixvovo.ucam.compatible.Models;
import com.ixvovo.ucam.compatible.params.StorageDirectory;
import com.ixvovo.ucam.settings.ComboPreferences;
import com.ixvovo.ucam.settings.custom.FileListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class SettingFolderDialog {
    /**
     * constrution to set options listeren
     * */
    public SettingFolderDialog( Context context , SettingOtherActivity.FolderDirListeren dirListeren) {
        mContext = context;
        mListeren = dirListeren;
        // getRootDir sets ROOT_DIR, so it must run before mCurrentDir copies it. mContext is
        // already set, which matters because a listing error raises an AlertDialog on it.
        getRootDir();
        mCurrentDir = ROOT_DIR;
        initView();
    }

    /**
     * get the storage root; when it holds a single folder, that folder becomes the root
     * */
    public void getRootDir(){
        ROOT_DIR = StorageDirectory.instance().getRootStorageDir();
        // For example, a storage root holding only one folder X makes ROOT_DIR root/X and sets
        // mIsSingleSdcard. That flag keeps Confirm usable at the root.
        List<String>  items=getAllFolderItems(ROOT_DIR);
        // items is null when listing threw. Zero or several folders keep the storage root as
        // ROOT_DIR.
        if(items!=null && items.size()==1){
             ROOT_DIR = items.get(0);
             mIsSingleSdcard = true;
        }
    }

    /**
     * init the mFolderDialog
     * */
    private void initView(){
        mDialog=new Dialog( mContext, R.style.Theme_dialog);
        mDialog.setContentView(R.layout.folder_dialog);
        mDialog.setCanceledOnTouchOutside(true);
        
        // On one model the button row gets a 30 px bottom margin. The cast assumes ll_bottom sits
        // in a RelativeLayout.
        if(Models.getModel().equals("KFTT")){
        	final LinearLayout layout = (LinearLayout)mDialog.findViewById(R.id.ll_bottom);
        	final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        	params.bottomMargin = 30;
        	layout.setLayoutParams(params);
        }

        mFolderListView = (ListView)mDialog.findViewById(R.id.lv_folder);
        mCurrentDirTextView = (TextView)mDialog.findViewById(R.id.tv_view_current_dir);
        
        ((TextView)mDialog.findViewById(R.id.titleTextView)).setText(mContext.getResources().getText(R.string.text_save_path));
        mFolderListView.setOnItemClickListener(new FolderOnItemClickListener());

        // The adapter is only attached to the ListView in showDialog.
        folderAdapter = new FileListAdapter( mContext);

        mBtnBack = (Button)mDialog.findViewById(R.id.btn_back_to_parent_dir);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBackBtn();
			}
		});
        mBtnConfirm = (Button)mDialog.findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation. A failed check returns early, skipping the
                // preference write, the listener and clear().
                mDialog.dismiss();

                String pathd = StorageDirectory.createPath("storage", "sdcard0");
                // Paths under the sdcard0 location are rewritten onto
                // Environment.getExternalStorageDirectory(), except on one model. For example, if
                // pathd were /storage/sdcard0 and mCurrentDir /storage/sdcard0/DCIM, store would
                // be the external storage directory plus /DCIM.
                if(mCurrentDir.startsWith(pathd)) {
                	String store = null;
                	if("H60_L02".equals(Models.getModel())){
                		store = mCurrentDir;
                	}else{
                		store = Environment.getExternalStorageDirectory().toString()
                				+ mCurrentDir.substring(pathd.length(), mCurrentDir.length());
                	}
                    FileOutputStream fos = null;
                    try {
                        // Opening the stream creates or truncates the hidden file .testusefull, so
                        // an exception means the folder cannot be written. The stream is closed in
                        // finally either way.
                        fos = new FileOutputStream(store+"/.testusefull");
                    } catch (Exception ex) {
                        ToastUtil.showShortToast(mContext, R.string.fold_pic_savepath_unavailable);
                        return;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                    File dir = new File(store);
                    // This branch checks read and write access on the rewritten path. The other
                    // branch checks isDirectory and write access.
                    if (!(dir.canRead() && dir.canWrite())) {
                        ToastUtil.showShortToast(mContext, R.string.fold_pic_savepath_unavailable);
                        return;
                    }

                    SharedPreferences pref = ComboPreferences.get(mContext);
                    SharedPreferences.Editor editor = pref.edit();
                    // The stored value is the rewritten store path, but the listener below
                    // receives mCurrentDir, the browsed path.
                    editor.putString("sf_pref_ucam_select_path_key", store);
                    editor.commit();
                } else {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(mCurrentDir+"/.testusefull");
                    } catch (Exception ex) {
                        ToastUtil.showShortToast(mContext, R.string.fold_pic_savepath_unavailable);
                        return;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                    File dir = new File(mCurrentDir);
                    // Non-sdcard0 paths are stored unchanged, after the same probe-file test.
                    if (!(dir.isDirectory()&& dir.canWrite())) {
                        ToastUtil.showShortToast(mContext, R.string.fold_pic_savepath_unavailable);
                        return;
                    }

                    SharedPreferences pref = ComboPreferences.get(mContext);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("sf_pref_ucam_select_path_key", mCurrentDir);
                    editor.commit();
                }
                // The listener is reached only when every check passed.
                if ( mListeren!=null) {
					 mListeren.setDirPath(mCurrentDir);
				}
                clear();
            }
        });
        Button btnCancel = (Button)mDialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                clear();
            }
        });
    }
	
    public void showDialog() {
        // With a multi-entry storage root, Confirm starts disabled, so a folder below the root
        // must be picked first.
        if( mIsSingleSdcard==false) {
            mBtnConfirm.setEnabled(false);
        }

        // This must run before setAdapter, because clear() nulls folderAdapter and updateAdapter
        // recreates it. A dialog dismissed by back or a touch outside skipped clear(), so the
        // current folder goes back to the root that is listed.
        mCurrentDir = ROOT_DIR;
        updateAdapter(ROOT_DIR);
        mFolderListView.setAdapter( folderAdapter);
        mCurrentDirTextView.setText(mCurrentDir);
        mDialog.show();
    }

    /**
     * update folder_list when change the current folder
     * */
    private void updateAdapter( final String filePath) {
        // mFolderList is replaced just below by getAllFolderItems, which returns null after an
        // error.
        if( mFolderList != null) {
            mFolderList.clear();
        } else {
            mFolderList=new ArrayList<String>();
        }
        mFolderList = getAllFolderItems( filePath);
        if( folderAdapter!=null) {
            folderAdapter.clear();
        } else {
            folderAdapter = new FileListAdapter( mContext);
        }
        // The adapter and mFolderList receive the same list, so a click position indexes both.
        folderAdapter.addItems( mFolderList);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * get the folders under the given path, showing an error dialog on failure
     * */
    private List<String> getAllFolderItems( String filePath) {
        // On any exception, the user sees an error dialog whose OK button only closes it, and null
        // is returned.
        List<String> list = null;
        try {
            list = getAllFolders( filePath);
        } catch ( Exception e) {
            new AlertDialog.Builder( mContext)
                .setTitle( R.string.text_folder_dialog_error_title)
                .setMessage( R.string.text_folder_dialog_error_message)
                .setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which) {
                    }
                })
                .show();
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The folder list holds full child paths of filePath that exist, are writable directories, are
     * not hidden and hold no .nomedia entry, sorted by name. An unlistable path falls back to
     * listing ROOT_DIR. An unlistable ROOT_DIR yields an empty list, which also ends that
     * recursion.
     */
    private List<String> getAllFolders( final String filePath) throws Exception {
        final File file = new File( filePath);
        String[] filelists = file.list( new FilenameFilter() {
            @Override
            public boolean accept( File dir, String filename) {
                if (!filename.startsWith( ".")) return true;
                else return false;
            }
        });
        if ( filelists!=null) {
            final List<String> mList = new ArrayList<String>();
            for( String filename : filelists) {
                // Joining with File.separator lets onClickBackBtn climb back by cutting at the
                // last separator.
                String tmpFilePath = filePath + File.separator + filename;
                File tempFile = new File( tmpFilePath);
                if ( !tempFile.exists() || !tempFile.isDirectory() || !tempFile.canWrite()) continue;
                
                // On one model the sdcard1 path is left out of the list.
                if ( tmpFilePath.equals(StorageDirectory.createPath("storage", "sdcard1"))
                        && "SH_02E".equalsIgnoreCase(Models.getModel())) {
                    continue;
                }
                
                // A folder containing a .nomedia entry gets a non-empty list here and is skipped.
                // For example, a folder holding only .nomedia gives length 1, so it is not added.
                String[] list = tempFile.list(new FilenameFilter() {
            		@Override
            		public boolean accept( File dir, String filename) {
            			if( filename.startsWith( ".nomedia")) return true;
            			else return false;
            		}
                });
                // The test passes when the child list is null or empty.
                if (( list!= null && list.length<= 0) || list == null) {
                    mList.add( tmpFilePath);
                }
            }
            //排序
            Comparator mComparator = new ComparatorByFileName();
            // A sort failure is only printed, and the unsorted list is returned.
            try {
				sort(mList, mComparator);
			} catch (Exception e) {
				e.printStackTrace();
			}
            return mList;
        }else if (ROOT_DIR.equals(filePath)) {
            return new ArrayList<String>();
        } else {
            return getAllFolders( ROOT_DIR);
        }
    }
    
    /**
     * The list is copied to an array, sorted there with Arrays.sort, then written back element by
     * element through a ListIterator. The caller's list object is kept, and it must support set.
     */
    public static <T> void sort( List<T> l, Comparator<? super T> c) {
        T[] arr = (T[]) l.toArray();
        Arrays.sort(arr, c);
        int i = 0;
        for (ListIterator<T> j = l.listIterator(); j.hasNext(); ) {
            j.next();
            j.set(arr[i++]);
        }
    }

    /**
     * comparator
     * */
    private class ComparatorByFileName implements Comparator {
        /**
         * Directories come before non-directories, then paths are ordered by lower-cased file
         * name. For example, two folders /a/Zoo and /a/apple compare as apple < zoo, so apple
         * comes first. getAllFolders yields only directories, so in practice the name decides.
         */
        public int compare( Object o1, Object o2) {
            String str1 = (String) o1;
            String str2 = (String) o2;
            
            File f1 = new File( str1);
            File f2 = new File( str2);
            boolean b1 = f1.isDirectory();
            boolean b2 = f2.isDirectory();
            if (b1^b2) {
                return b1 ? -1 : 1;
            } else {
                String strf1 = f1.getName().toLowerCase();
                String strf2 = f2.getName().toLowerCase();
                return strf1.compareTo( strf2);
            }
        }
    }

    /**
     * handle the item_listener of folder_list, change the current folde
     * */
    private class FolderOnItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                long id) {
            String  filePath=null;
            // A null mFolderList leaves filePath null, which becomes mCurrentDir.
            if( mFolderList!=null) {
                filePath = mFolderList.get(position);
            }

            SettingFolderDialog.this.mCurrentDir=filePath;
            if( mCurrentDirTextView!=null) {
                mCurrentDirTextView.setText( SettingFolderDialog.this.mCurrentDir);
                // Once the user is below the root, Confirm is enabled and turned green. In
                // single-sdcard mode it was never disabled.
                if( mIsSingleSdcard==false) {
                    if( SettingFolderDialog.this.mBtnConfirm==null) return;
                    SettingFolderDialog.this.mBtnConfirm.setEnabled(true);
                    SettingFolderDialog.this.mBtnConfirm.setBackgroundColor( mContext.getResources().getColor( R.color.color_select_green));
                }
                // The list is reloaded only after mCurrentDir is set, so the text, the state and
                // the list all show the clicked folder.
                updateAdapter( filePath);
            }
        }
    }

    /**
     * set the click listener of back_button
     */
    private void onClickBackBtn(){
        // At the root, back closes the dialog and resets state instead of climbing.
        if( ROOT_DIR.equals(mCurrentDir)) {
            mDialog.dismiss();
            clear();
        } else {
            // The last path segment is dropped, so /storage/sdcard0/DCIM becomes /storage/sdcard0.
            // Listed paths all start with ROOT_DIR, so climbing reaches ROOT_DIR before going
            // above it.
            mCurrentDir=mCurrentDir.substring( 0, mCurrentDir.lastIndexOf( File.separator));
            updateAdapter( mCurrentDir);
            // Scrolls the reloaded list back to its first entry.
            mFolderListView.setSelection( 0);
            if( ROOT_DIR.equals(mCurrentDir) && !mIsSingleSdcard) {
                //当到达Root目录，则禁用确定按钮
                mBtnConfirm.setEnabled(false);
                mBtnConfirm.setBackgroundColor( mContext.getResources().getColor( R.color.color_select_green_disable));
            }
            mCurrentDirTextView.setText(mCurrentDir);
        }
    }
    /**
     * Returns to the root and drops the list and adapter. showDialog then rebuilds the adapter
     * through updateAdapter.
     */
    private void clear(){
        mCurrentDir=ROOT_DIR;
        if( mFolderList!=null) {
            mFolderList.clear();
            mFolderList=null;
        }
        if( folderAdapter!=null) {
            folderAdapter.clear();
            folderAdapter=null;
        }
    }

    private Context  mContext;
    private Dialog mDialog;
    private Button  mBtnBack=null;
    private Button  mBtnConfirm=null;
    private TextView  mCurrentDirTextView=null;
    private ListView  mFolderListView=null;
    private SettingOtherActivity.FolderDirListeren mListeren;
    private FileListAdapter folderAdapter=null;
    private List<String> mFolderList = null;
    /**
     * Set only by getRootDir during construction, and used as the start point, the back-button
     * limit and the listing fallback.
     */
    private String ROOT_DIR=null;
    /**
     * The folder being browsed, which is the value Confirm validates and saves.
     */
    private String mCurrentDir=null;
    /**
     * True when the storage root held exactly one folder and ROOT_DIR moved into it. Confirm then
     * stays enabled at the root.
     */
    private boolean  mIsSingleSdcard=false;
}
