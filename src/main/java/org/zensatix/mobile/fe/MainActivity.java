package org.zensatix.mobile.fe;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.getcapacitor.BridgeActivity;

/**
 * Capacitor activity hosting the web app; it only styles the window and registers the notification
 * channel at startup.
 */
public class MainActivity extends BridgeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay first: Android fails the activity if super.onCreate is not called.
        super.onCreate(savedInstanceState);
        
        // Configurar la barra de estado con fondo negro
        getWindow().setStatusBarColor(Color.BLACK);
        
        // Establecer la visibilidad del sistema para que use iconos claros sobre el fondo negro
        getWindow().getDecorView().setSystemUiVisibility(
            getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        
        // Ajustar el contenido a las barras del sistema y redimensionar con el teclado oculto al inicio
            getWindow().setDecorFitsSystemWindows(true);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        // Crear canal de notificaciones
        createNotificationChannel();
    }
    
    /**
     * Runs on every launch; registering an existing ID creates no duplicate and only updates its
     * name and description.
     */
    private void createNotificationChannel() {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        
        // Crear el canal
        NotificationChannel channel = new NotificationChannel(
                "default_notification_channel_id",
                "Notificaciones Generales",
                NotificationManager.IMPORTANCE_HIGH
        );
        
        // Configurar el canal
        channel.setDescription("Canal para notificaciones de la aplicación");
        // Importance, lights, vibration and badge apply only when the channel is first created;
        // later edits here change nothing on existing installs unless the ID changes.
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        
        // Registrar el canal con el sistema
        notificationManager.createNotificationChannel(channel);
    }
}
