package app.editor.tool.photovideoapp.videocallerid.module5;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener the user enables so that CallingService may read the active media
 * sessions (getActiveSessions names this component) and answer through the telecom session.
 */
public class AcceptCallMediaController extends NotificationListenerService {
}
