package no.prinelor.bella.service.device

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

class AudioPlayerService(private val context: Context) {
    private var mediaPlayer: MediaPlayer? = null
    
    fun playFromAssets(@RawRes resId: Int) {
        // Don't re-play in case the same player is already actively playing
        if (mediaPlayer?.isPlaying == true) return
        
        // Releases the finished previous player before creating the next, so at most one
        // MediaPlayer is held.
        mediaPlayer?.release()
        val player = MediaPlayer.create(context, resId)
        player.start()
        mediaPlayer = player
    }
}
