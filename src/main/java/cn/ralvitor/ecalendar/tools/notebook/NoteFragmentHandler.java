/*
 * Turns recording messages into user feedback on the main thread. Message codes 2 to 8 each show
 * an error toast and stop the recording, and code 9 shows a limit toast and then saves what was
 * recorded. All work goes through fields and methods of the owning RecordFragment, and unknown
 * codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

import im.ecloud.ecalendar.pro.R;

final class NoteFragmentHandler extends Handler {

    final RecordFragment fragment;

    NoteFragmentHandler(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The toast is skipped when the fragment has no activity, but stopRecording still
                // runs. The application context keeps the toast independent of the activity, and
                // it is shown through VdsAgent.showToast.
                if (fragment.getActivity() != null) {
                    Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.record_data_fail, Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                }
                // 停止所有操作
                fragment.stopRecording();
                break;
            case 3:
                if (fragment.getActivity() != null) {
                    Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.record_file_error, Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                }
                // 停止所有操作
                fragment.stopRecording();
                break;
            case 4:
                if (fragment.getActivity() != null) {
                    Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.record_start_fail, Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                }
                // 停止所有操作
                fragment.stopRecording();
                break;
            case 5:
                if (fragment.getActivity() != null) {
                    Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.record_decode_fail, Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                }
                // 停止所有操作
                fragment.stopRecording();
                break;
            // Code 6 shows the same record_decode_fail text as code 5.
            case 6:
                if (fragment.getActivity() != null) {
                    Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.record_decode_fail, Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                }
                // 停止所有操作
                fragment.stopRecording();
                break;
            case 7:
                if (fragment.getActivity() != null) {
                    Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.record_write_fail, Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                }
                // 停止所有操作
                fragment.stopRecording();
                break;
            case 8:
                if (fragment.getActivity() != null) {
                    Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.record_close_fail, Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                }
                // 停止所有操作
                fragment.stopRecording();
                break;
            case 9:
                // Unlike the error codes, this path keeps the recording: it stops it, combines the
                // segments, resets state and reports the saved file before refreshing the UI.
                if (fragment.getActivity() != null) {
                    Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.record_reach_limit, Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                }
                // 停止录音并保存
                fragment.toggleRecording();
                // Merging runs unless exactly one segment exists; with a single segment nothing is
                // combined.
                if (fragment.segmentPaths != null && fragment.segmentPaths.size() != 1) {
                    fragment.mergeSegments();
                }
                // 清除所有临时存储数据
                fragment.segmentPaths.clear();
                // currentPath is read only after resetRecordState returns, so the callback
                // receives whatever value the reset leaves.
                fragment.resetRecordState();
                if (fragment.callback != null) {
                    fragment.callback.onTextSelected(fragment.currentPath);
                }
                fragment.refreshRecordList();
                fragment.updateStatusText();
                // Empty message 1 goes to the fragment's uiHandler after the list and the status
                // text are refreshed.
                fragment.uiHandler.sendEmptyMessage(1);
                // toggleRecording is called a second time here, after the call at the start of
                // this case and after the file has been reported.
                fragment.toggleRecording();
                break;
            default:
        }
    }
}
