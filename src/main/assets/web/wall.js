// Shared by the wall pages: the bridge call and the rows of a list.
function bridgeCall(protocol, module, method, param) {
  return window[protocol].call(module, method, param);
}

function el(tag, text) {
  var e = document.createElement(tag);
  if (text != null) e.textContent = text;
  return e;
}

// A row with the app's icon, title and short text, and a button.
function listItem(app, label, onButton) {
  var item = el('div');
  item.className = 'item';
  var icon = el('img');
  if (app.icon) icon.src = app.icon;
  var text = el('div');
  text.className = 'text';
  text.appendChild(el('b', app.title));
  text.appendChild(el('div', app.sdesc));
  var button = el('button', label);
  button.onclick = onButton;
  item.appendChild(icon);
  item.appendChild(text);
  item.appendChild(button);
  return item;
}
