/**
 * Stand-in for ExoPlayer's AnalyticsListener and its EventTime (a_2). The stand-in player calls
 * only J, the audio session id, after each prepare.
 */
package i4;

import a5.r_2;

import android.view.Surface;

import java.io.IOException;

public interface b_2 {
    final class a_2 {
    }

    void A(a_2 eventTime, int count, long elapsedMs);

    void B(a_2 eventTime);

    void C(a_2 eventTime, int value);

    void D(a_2 eventTime, r_2.b_2 loadInfo, r_2.c_2 mediaLoadData);

    void E(a_2 eventTime);

    void F(a_2 eventTime, Surface surface);

    void G(a_2 eventTime, int trackType, k4.d_2 counters);

    void H(a_2 eventTime);

    void I(a_2 eventTime);

    void J(a_2 eventTime, int audioSessionId);

    void K(a_2 eventTime, h4.j_2 error);

    void a(a_2 eventTime, int value, long first, long second);

    void b(a_2 eventTime, int width, int height, int rotation, float ratio);

    void c(a_2 eventTime, r_2.b_2 loadInfo, r_2.c_2 mediaLoadData);

    void d(a_2 eventTime, r_2.b_2 loadInfo, r_2.c_2 mediaLoadData);

    void e(a_2 eventTime, int trackType, h4.o_2 format);

    void f(a_2 eventTime);

    void g(a_2 eventTime, int trackType, String decoderName, long durationMs);

    void h(a_2 eventTime, int value);

    void i(a_2 eventTime, Exception error);

    void j(a_2 eventTime);

    void k(a_2 eventTime);

    void l(a_2 eventTime, h4.x_2 parameters);

    void m(a_2 eventTime, boolean flag);

    void n(a_2 eventTime, int value, long first, long second);

    void o(a_2 eventTime, r_2.b_2 loadInfo, r_2.c_2 mediaLoadData, IOException error, boolean wasCanceled);

    void p(a_2 eventTime, int trackType, k4.d_2 counters);

    void q(a_2 eventTime, w4.a_2 metadata);

    void r(a_2 eventTime, int value);

    void s(a_2 eventTime, boolean playWhenReady, int state);

    void t(a_2 eventTime);

    void u(a_2 eventTime);

    void v(a_2 eventTime, float value);

    void w(a_2 eventTime, a5.y_2 trackGroups, l5.g_2 trackSelections);

    void x(a_2 eventTime, r_2.c_2 mediaLoadData);

    void y(a_2 eventTime, int width, int height);

    void z(a_2 eventTime, boolean flag);
}
