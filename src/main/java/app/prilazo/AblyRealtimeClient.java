/*
 * Builds a realtime client from RealtimeOptions. The constructor sets global logging and prepares
 * token-based authentication. It then creates the connection and channel managers, a
 * SocketEngineAdapter, a CallHolder and an optional LiveObjects plugin, and finally an
 * AppEventBase that receives the client, the call holder, the logger and the plugin. Construction
 * fails with a ResponseException when neither a token nor an authCallback is supplied. close
 * releases the channel manager, drops the event listener, works on the transport and disposes the
 * plugin if one was loaded.
 */
package app.prilazo;

import app.holder.TaggedHolder;
import app.serialization.CallHolder;
import app.task.completion.SocketEngineAdapter;
import authentication.AuthContext;
import common.Call2;
import common.ClientLog;
import common.SyncExecutor;
import common.TokenValidator;
import http.RequestCore;
import http.RequestDispatcher;
import http.RequestExecutor;
import http.RequestScheduler;
import io.ably.lib.objects.LiveObjectsPlugin;
import io.ably.lib.objects.ObjectsAdapter;
import io.ably.lib.transport.n;
import support.ScheduleGroupLabels;
import tokens.AuthMethod;
import tokens.TokenDetails;
import types.ErrorDetails;
import types.RealtimeOptions;
import types.ResponseException;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

public final class AblyRealtimeClient implements AutoCloseable {
   public static final int DEFAULT_FLAGS = 0;
   public final AppEventBase realtime;
   public final Call2 logger;
   public final LiveObjectsPlugin liveObjectsPlugin;
   public final CallHolder restClient;
   public final RequestCore connectionManager;
   public final RequestDispatcher channelManager;
   public final SocketEngineAdapter executor;
   public final AuthContext authContext;
   public final RealtimeOptions options;

   public AblyRealtimeClient(RealtimeOptions options) throws ResponseException {
      final Call2 clientLogger = new Call2();
      this.options = options;
      // These are static fields, so building any client resets logging to level 5 with the default
      // handler for every client in the process.
      ClientLog.level = 5;
      ClientLog.handler = ClientLog.defaultHandler;
      ClientLog.verbose(this.getClass().getName(), "started");
      this.logger = clientLogger;
      AuthContext auth = new AuthContext();
      System.currentTimeMillis();
      System.nanoTime();
      auth.client = this;
      auth.options = options;
      auth.params = options.params;
      // Authentication is always token based; a supplied token is wrapped in TokenDetails and
      // checked by TokenValidator before the callback test below.
      auth.authMethod = AuthMethod.token;
      // options.token must be null or a String, since any other type fails this cast.
      String token = (String) options.token;
      if (token != null) {
         ClientLog.verbose("TokenAuth.setTokenDetails()", "");
         auth.tokenDetails = new TokenDetails(token);
         TokenValidator.check(token);
      }
      // An authCallback is enough on its own, and a token given with it is still stored; without a
      // callback the token is mandatory.
      if (options.authCallback != null) {
         ClientLog.verbose("Auth()", "using token auth with authCallback");
      } else {
         if (auth.tokenDetails == null) {
            ClientLog.error("Auth()", "no authentication parameters supplied");
            // Reported with status 400 and error code 40000.
            throw ResponseException.fromError(new ErrorDetails("No authentication parameters supplied", 400, 40000));
         }
         ClientLog.verbose("Auth()", "using token auth with supplied token only");
      }
      this.authContext = auth;
      this.connectionManager = new RequestCore(this.options, this.authContext, clientLogger);
      // The dispatcher gets two schedulers over the same connection manager: one runs requests
      // through a RequestExecutor built from the options, the other through SyncExecutor.INSTANCE.
      this.channelManager = new RequestDispatcher(new RequestScheduler(this.connectionManager, new RequestExecutor(this.options)), new RequestScheduler(this.connectionManager, SyncExecutor.INSTANCE));
      new ConcurrentHashMap<>();
      this.executor = new SocketEngineAdapter(4);
      this.restClient = new CallHolder(this);
      LiveObjectsPlugin plugin;
      try {
         // The plugin class is loaded by name, so the client is still built when that class is
         // absent from the classpath.
         Class<?> pluginClass = Class.forName("io.ably.lib.objects.DefaultLiveObjectsPlugin");
         // The constructor looked up takes an ObjectsAdapter, so this ScheduleGroupLabels instance
         // is what the plugin receives as its adapter.
         Object[] arguments = new Object[]{new ScheduleGroupLabels(0)};
         plugin = (LiveObjectsPlugin) pluginClass.getDeclaredConstructor(ObjectsAdapter.class).newInstance(arguments);
      } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
         ClientLog.log(4, "r7.a", "LiveObjects plugin not found in classpath. LiveObjects functionality will not be available.", e);
         plugin = null;
      }

      this.liveObjectsPlugin = plugin;
      // Built last because it receives this client, the call holder and the plugin result, which
      // must already be in place.
      this.realtime = new AppEventBase(this, this.restClient, clientLogger, plugin);
      this.realtime.transport.h();
   }

   public void releaseResources() throws Exception {
      // Only the channel manager is closed here; close calls this first.
      this.channelManager.close();
   }

   @Override
   public void close() {
      // Failures here are logged and swallowed so the listener, transport and plugin steps still
      // run.
      try {
         this.releaseResources();
      } catch (Exception e) {
         ClientLog.errorWithCause("t7.a", "There was an exception releasing client instance base resources.", e);
      }
      AppEventBase realtime = this.realtime;
      // Detaches the event listener before the transport steps below.
      realtime.listener = null;
      n transport = realtime.transport;
      transport.c = true;
      CategoryFilterCategory closing = CategoryFilterCategory.closing;
      transport.q(null, new TaggedHolder(closing, 15, null, null));
      LiveObjectsPlugin plugin = this.liveObjectsPlugin;
      // The plugin is null when reflective loading failed in the constructor.
      if (plugin != null) {
         plugin.dispose();
      }
   }
}
