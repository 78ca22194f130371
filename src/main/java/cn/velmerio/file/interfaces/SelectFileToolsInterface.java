package cn.velmerio.file.interfaces;

import android.net.Uri;

import cn.velmerio.file.SelectFileTools;

public interface SelectFileToolsInterface {

    void selectFile(SelectFileTools.SelectFileCallback selectFileCallback);

    /**
     * @param fileTypes              "*\/*"  "audio/*"  "image/*"  "application/pdf"
     * @param selectFileCallback
     */
    void selectFile(String fileTypes, SelectFileTools.SelectFileCallback selectFileCallback);

    /**
     * initUri is where the picker first opens; in SelectFileTools a null value means the external
     * MediaStore files location.
     */
    void selectFile(String fileTypes, Uri initUri, SelectFileTools.SelectFileCallback selectFileCallback);

    void selectMultipleFile(SelectFileTools.SelectFileCallback selectFileCallback);

    void selectMultipleFile(String fileTypes, SelectFileTools.SelectFileCallback selectFileCallback);

    void selectMultipleFile(String fileTypes, Uri initUri, SelectFileTools.SelectFileCallback selectFileCallback);

}
