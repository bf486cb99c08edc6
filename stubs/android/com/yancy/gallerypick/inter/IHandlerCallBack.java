// Stand-in for GalleryPick's IHandlerCallBack: how the picking went; onSuccess gets the picked images' file paths.
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
