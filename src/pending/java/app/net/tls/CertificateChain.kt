/*
 * Copies the certificates returned by the connection's d into a new list of X509Certificate.
 */
package app.net.tls

import java.security.cert.X509Certificate
import java.util.ArrayList
import app.collections.CollectionUtils
import okhttp3.internal.connection.f_2
import app.functions.Function0
import app.lambdas.LambdaBase

class CertificateChain(val connection: f_2) : LambdaBase(0),
    Function0<List<X509Certificate>> {
    override fun invoke(): List<X509Certificate> {
        // d!! throws if d is null.
        val handshake = connection.d!!
        val list = handshake.certificates()
        val listOfCerts: MutableList<X509Certificate> =
            ArrayList(CollectionUtils.sizeOrDefault(list, 10))
        val it: Iterator<*> = list.iterator()
        while (it.hasNext()) {
            // Each element is cast, so a non-X509 certificate throws ClassCastException.
            listOfCerts.add(it.next() as X509Certificate)
        }
        return listOfCerts
    }
}
