package app.runtime

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

@SuppressLint("PrivateApi", "NewApi")
object HandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Tạo action trên main looper; null nếu không tạo được.
        val main: ActionBase? = runCatching {
            HandlerAction(async(Looper.getMainLooper(), true), null, false)
        }.getOrNull()
    }

    /**
     * Tạo Handler cho looper; nếu isAsync thì tạo Handler bất đồng bộ
     * (qua createAsync hoặc constructor ẩn của Handler).
     */
    @JvmStatic
    fun async(
        looper: Looper,
        isAsync: Boolean
    ): Handler {
        // Async handlers post messages that synchronization barriers do not hold back.
        if (isAsync) {
            // From API 28 the async handler comes from createAsync, looked up by reflection.
            if (Build.VERSION.SDK_INT >= 28) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Before API 28 the async variant is the hidden (Looper, Callback, boolean)
            // constructor.
            val declaredConstructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                // Without that constructor this falls back to an ordinary synchronous handler.
                return Handler(looper)
            }
            return declaredConstructor.newInstance(looper, null, true)
        }
        return Handler(looper)
    }
}
